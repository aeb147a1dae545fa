package androidx.window.embedding;

import functions.ValueSupplier;

/**
 * Supplier with no state that returns g() on every call.
 */
public final class n0 implements ValueSupplier {
    @Override
    public final Object invoke() {
        return SafeActivityEmbeddingComponentProvider.g();
    }
}
