package androidx.window.embedding;

import functions.ValueSupplier;

/**
 * Supplier with no state that returns i0() on every call.
 */
public final class h1 implements ValueSupplier {
    @Override
    public final Object invoke() {
        return SafeActivityEmbeddingComponentProvider.i0();
    }
}
