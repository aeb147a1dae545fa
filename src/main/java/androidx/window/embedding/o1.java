package androidx.window.embedding;

import functions.ValueSupplier;

/**
 * Supplier with no state that returns D() on every call.
 */
public final class o1 implements ValueSupplier {
    @Override
    public final Object invoke() {
        return SafeActivityEmbeddingComponentProvider.D();
    }
}
