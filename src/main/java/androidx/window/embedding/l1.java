package androidx.window.embedding;

import functions.ValueSupplier;

/**
 * Supplier with no state that returns Y() on every call.
 */
public final class l1 implements ValueSupplier {
    @Override
    public final Object invoke() {
        return SafeActivityEmbeddingComponentProvider.Y();
    }
}
