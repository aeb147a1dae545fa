package androidx.window.embedding;

import functions.ValueSupplier;

/**
 * Supplier with no state that returns e0() on every call.
 */
public final class r0_2 implements ValueSupplier {
    @Override
    public final Object invoke() {
        return SafeActivityEmbeddingComponentProvider.e0();
    }
}
