/*
 * Function0 with no state whose invoke returns SafeActivityEmbeddingComponentProvider.f0().
 */
package androidx.window.embedding;

import kotlin.jvm.functions.Function0;

public final class k0_2 implements Function0 {
    @Override
    public final Object invoke() {
        return SafeActivityEmbeddingComponentProvider.f0();
    }
}
