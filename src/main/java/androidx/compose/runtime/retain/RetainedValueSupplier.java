/*
 * Zero-argument function object whose kind picks one of two static calls, neither taking
 * arguments. invoke returns the chosen call's result.
 */
package androidx.compose.runtime.retain;

import androidx.window.embedding.SafeActivityEmbeddingComponentProvider;

import kotlin.jvm.functions.Function0;

public final class RetainedValueSupplier implements Function0 {

    // Selects which of the bundled suppliers this instance runs.
    public final int kind;

    public RetainedValueSupplier(int kind) {
        this.kind = kind;
    }

    @Override // functions.ValueSupplier
    public final Object invoke() {
        // Any kind other than 0 takes the default branch.
        switch (this.kind) {
            case 0:
                return LocalRetainedValuesStoreKt.b();
            default:
                return SafeActivityEmbeddingComponentProvider.i();
        }
    }
}
