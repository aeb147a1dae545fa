/*
 * Function0 whose invoke returns SafeActivityEmbeddingComponentProvider.u(), recomputed on every
 * call with nothing cached.
 */
package androidx.window.embedding;

import kotlin.jvm.functions.Function0;

public final class a1_2 implements Function0 {
    @Override
    public final Object invoke() {
        return SafeActivityEmbeddingComponentProvider.u();
    }
}
