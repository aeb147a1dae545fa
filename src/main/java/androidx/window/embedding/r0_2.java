/*
 * Stateless Function0 that defers SafeActivityEmbeddingComponentProvider.e0() until invoke runs.
 */
package androidx.window.embedding;

import kotlin.jvm.functions.Function0;

public final class r0_2 implements Function0 {
    @Override
    public final Object invoke() {
        return SafeActivityEmbeddingComponentProvider.e0();
    }
}
