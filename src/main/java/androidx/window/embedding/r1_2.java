package androidx.window.embedding;

import functions.ValueSupplier;

/**
 * Supplier with no state that returns J() on every call.
 */
public final class r1_2 implements ValueSupplier {
    @Override
    public final Object invoke() {
        return SafeActivityEmbeddingComponentProvider.J();
    }
}
