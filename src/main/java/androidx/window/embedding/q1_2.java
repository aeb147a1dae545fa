/*
 * Returns SafeActivityEmbeddingComponentProvider.h0() from invoke, recomputed on every call.
 */
package androidx.window.embedding;

import kotlin.jvm.functions.Function0;

public final class q1_2 implements Function0 {
    @Override
    public final Object invoke() {
        return SafeActivityEmbeddingComponentProvider.h0();
    }
}
