package androidx.window.embedding;

import functions.ValueSupplier;

/**
 * Supplier with no state that returns u() on every call.
 */
public final class a1_2 implements ValueSupplier {
    @Override
    public final Object invoke() {
        return SafeActivityEmbeddingComponentProvider.u();
    }
}
