/*
 * Zero-argument function object that holds no captured value. Its kind picks one of three static
 * factory calls, and invoke returns that call's result.
 */
package androidx.compose.runtime.retain;

import androidx.window.embedding.SafeActivityEmbeddingComponentProvider;

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.staticrenderer.StaticAdActivity$b;

import kotlin.jvm.functions.Function0;

public final class RetainedStoreSupplier implements Function0 {

    // Selects which of the bundled suppliers this instance runs.
    public final int kind;

    public RetainedStoreSupplier(int kind) {
        this.kind = kind;
    }

    @Override // functions.ValueSupplier
    public final Object invoke() {
        // Kinds 0 and 1 are matched exactly. Kind 2 and any other value, including negative ones,
        // fall through to the default call.
        switch (this.kind) {
            case 0:
                return RetainedValuesStoreRegistryKt.a();
            case 1:
                return SafeActivityEmbeddingComponentProvider.N();
            default:
                return StaticAdActivity$b.a();
        }
    }
}
