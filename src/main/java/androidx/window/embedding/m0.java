/*
 * Stateless Function0 forwarding each invoke to SafeActivityEmbeddingComponentProvider.H().
 */
package androidx.window.embedding;

import kotlin.jvm.functions.Function0;

public final class m0 implements Function0 {
    @Override
    public final Object invoke() {
        return SafeActivityEmbeddingComponentProvider.H();
    }
}
