package androidx.window.embedding;

import functions.ValueSupplier;

/**
 * Supplier with no state that returns S() on every call.
 */
public final class j0_2 implements ValueSupplier {
    @Override
    public final Object invoke() {
        return SafeActivityEmbeddingComponentProvider.S();
    }
}
