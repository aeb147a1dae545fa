/*
 * Function0 holding no state whose invoke returns SafeActivityEmbeddingComponentProvider.D().
 */
package androidx.window.embedding;

import kotlin.jvm.functions.Function0;

public final class o1 implements Function0 {
    @Override
    public final Object invoke() {
        return SafeActivityEmbeddingComponentProvider.D();
    }
}
