package androidx.window.embedding;

import functions.ValueSupplier;

/**
 * Supplier with no state that returns r() on every call.
 */
public final class k1_2 implements ValueSupplier {
    @Override
    public final Object invoke() {
        return SafeActivityEmbeddingComponentProvider.r();
    }
}
