package androidx.window.embedding;

import functions.ValueSupplier;

/**
 * Supplier with no state that returns m() on every call.
 */
public final class m1_2 implements ValueSupplier {
    @Override
    public final Object invoke() {
        return SafeActivityEmbeddingComponentProvider.m();
    }
}
