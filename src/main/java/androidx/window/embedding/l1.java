/*
 * Returns SafeActivityEmbeddingComponentProvider.Y() from invoke, evaluating it again on every
 * call.
 */
package androidx.window.embedding;

import kotlin.jvm.functions.Function0;

public final class l1 implements Function0 {
    @Override
    public final Object invoke() {
        return SafeActivityEmbeddingComponentProvider.Y();
    }
}
