package androidx.window.embedding;

import functions.ValueSupplier;

/**
 * Supplier with no state that returns a0() on every call.
 */
public final class c2_2 implements ValueSupplier {
    @Override
    public final Object invoke() {
        return SafeActivityEmbeddingComponentProvider.a0();
    }
}
