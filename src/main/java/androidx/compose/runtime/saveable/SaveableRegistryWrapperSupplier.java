package androidx.compose.runtime.saveable;

import com.inmobi.media.km_2;

import kotlin.jvm.functions.Function0;

/**
 * Supplier over one captured object whose type must match the branch selected by kind.
 */
public final class SaveableRegistryWrapperSupplier implements Function0 {

    // Selects which of the bundled suppliers this instance runs.
    public final int kind;

    // Value captured for the selected supplier.
    public final Object captured;

    public SaveableRegistryWrapperSupplier(Object captured, int kind) {
        this.kind = kind;
        this.captured = captured;
    }

    @Override // functions.ValueSupplier
    public final Object invoke() {
        // Kind 0 needs a SaveableStateRegistryWrapper; any other kind needs a km_2, or the cast
        // throws.
        switch (this.kind) {
            case 0:
                return SaveableStateRegistryWrapper.a((SaveableStateRegistryWrapper) this.captured);
            default:
                return km_2.b((km_2) this.captured);
        }
    }
}
