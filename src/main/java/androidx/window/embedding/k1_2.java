/*
 * Each invoke calls SafeActivityEmbeddingComponentProvider.r() anew; the class holds no state.
 */
package androidx.window.embedding;

import kotlin.jvm.functions.Function0;

public final class k1_2 implements Function0 {
    @Override
    public final Object invoke() {
        return SafeActivityEmbeddingComponentProvider.r();
    }
}
