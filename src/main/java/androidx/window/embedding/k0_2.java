package androidx.window.embedding;

import functions.ValueSupplier;

/**
 * Supplier with no state that returns f0() on every call.
 */
public final class k0_2 implements ValueSupplier {
    @Override
    public final Object invoke() {
        return SafeActivityEmbeddingComponentProvider.f0();
    }
}
