package androidx.window.embedding;

import functions.ValueSupplier;

/**
 * Supplier with no state that returns M() on every call.
 */
public final class c1_2 implements ValueSupplier {
    @Override
    public final Object invoke() {
        return SafeActivityEmbeddingComponentProvider.M();
    }
}
