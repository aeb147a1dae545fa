package androidx.window.embedding;

import functions.ValueSupplier;

/**
 * Supplier with no state that returns W() on every call.
 */
public final class a2_2 implements ValueSupplier {
    @Override
    public final Object invoke() {
        return SafeActivityEmbeddingComponentProvider.W();
    }
}
