package androidx.window.embedding;

import functions.ValueSupplier;

/**
 * Supplier with no state that returns H() on every call.
 */
public final class m0 implements ValueSupplier {
    @Override
    public final Object invoke() {
        return SafeActivityEmbeddingComponentProvider.H();
    }
}
