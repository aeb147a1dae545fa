package androidx.compose.runtime.saveable;

import functions.ValueSupplier;

/**
 * Adapts SaveableStateRegistryKt.a to the ValueSupplier shape.
 */
public final class SaveableRegistrySupplier implements ValueSupplier {
    @Override // functions.ValueSupplier
    public final Object invoke() {
        return SaveableStateRegistryKt.a();
    }
}
