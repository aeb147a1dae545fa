package androidx.window.embedding;

import functions.ValueSupplier;

/**
 * Supplier with no state that returns p() on every call.
 */
public final class f1_2 implements ValueSupplier {
    @Override
    public final Object invoke() {
        return SafeActivityEmbeddingComponentProvider.p();
    }
}
