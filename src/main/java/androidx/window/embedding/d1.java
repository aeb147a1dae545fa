package androidx.window.embedding;

import functions.ValueSupplier;

/**
 * Supplier with no state that returns P() on every call.
 */
public final class d1 implements ValueSupplier {
    @Override
    public final Object invoke() {
        return SafeActivityEmbeddingComponentProvider.P();
    }
}
