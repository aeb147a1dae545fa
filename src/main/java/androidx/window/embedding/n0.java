/*
 * Each invoke returns a fresh call to SafeActivityEmbeddingComponentProvider.g(); nothing is
 * stored.
 */
package androidx.window.embedding;

import kotlin.jvm.functions.Function0;

public final class n0 implements Function0 {
    @Override
    public final Object invoke() {
        return SafeActivityEmbeddingComponentProvider.g();
    }
}
