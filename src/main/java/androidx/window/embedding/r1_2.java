/*
 * Each invoke forwards to SafeActivityEmbeddingComponentProvider.J(); the class keeps no fields.
 */
package androidx.window.embedding;

import kotlin.jvm.functions.Function0;

public final class r1_2 implements Function0 {
    @Override
    public final Object invoke() {
        return SafeActivityEmbeddingComponentProvider.J();
    }
}
