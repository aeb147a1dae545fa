/*
 * Stateless Function0 that returns SafeActivityEmbeddingComponentProvider.i0() on every invoke,
 * caching nothing.
 */
package androidx.window.embedding;

import kotlin.jvm.functions.Function0;

public final class h1 implements Function0 {
    @Override
    public final Object invoke() {
        return SafeActivityEmbeddingComponentProvider.i0();
    }
}
