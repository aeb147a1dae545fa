/*
 * Zero-argument function object that hands its captured value to one of two static targets, chosen
 * by kind. Each target casts the value to the type it needs, so the creator must pair kind and
 * captured value correctly.
 */
package androidx.compose.runtime.retain;

import androidx.window.embedding.SafeActivityEmbeddingComponentProvider;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class RetainedEffectSupplier implements Function0 {

    // Selects which of the bundled suppliers this instance runs.
    public final int kind;

    // Value captured for the selected supplier.
    public final Object captured;

    public RetainedEffectSupplier(Object captured, int kind) {
        this.kind = kind;
        this.captured = captured;
    }

    @Override // functions.ValueSupplier
    public final Object invoke() {
        // Only 0 is matched. Every other kind, including negative values, takes the default
        // branch, where a captured value of the wrong type throws ClassCastException.
        switch (this.kind) {
            case 0:
                return RetainedEffectKt.d((Function1) this.captured);
            default:
                return SafeActivityEmbeddingComponentProvider.n((SafeActivityEmbeddingComponentProvider) this.captured);
        }
    }
}
