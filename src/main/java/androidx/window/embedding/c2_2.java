/*
 * Wraps SafeActivityEmbeddingComponentProvider.a0() as a stateless Function0, evaluated anew on
 * every invoke.
 */
package androidx.window.embedding;

import kotlin.jvm.functions.Function0;

public final class c2_2 implements Function0 {
    @Override
    public final Object invoke() {
        return SafeActivityEmbeddingComponentProvider.a0();
    }
}
