/*
 * Each invoke calls SafeActivityEmbeddingComponentProvider.M() afresh and returns its result
 * unchanged.
 */
package androidx.window.embedding;

import kotlin.jvm.functions.Function0;

public final class c1_2 implements Function0 {
    @Override
    public final Object invoke() {
        return SafeActivityEmbeddingComponentProvider.M();
    }
}
