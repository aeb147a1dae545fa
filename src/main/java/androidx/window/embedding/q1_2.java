package androidx.window.embedding;

import functions.ValueSupplier;

/**
 * Supplier with no state that returns h0() on every call.
 */
public final class q1_2 implements ValueSupplier {
    @Override
    public final Object invoke() {
        return SafeActivityEmbeddingComponentProvider.h0();
    }
}
