/*
 * Zero-argument function object with three static targets chosen by kind. None of them takes
 * arguments, and invoke returns the chosen target's result.
 */
package androidx.compose.runtime.saveable;

import androidx.window.embedding.SafeActivityEmbeddingComponentProvider;

import com.lorrafen.lanvitec.unity.LanviTecPlugin;

import lanvitec.LanviTecApi;
import privatra.LanviTecProvider;

import kotlin.jvm.functions.Function0;

public final class SaveableStateSupplier implements Function0 {

    // Selects which of the bundled suppliers this instance runs.
    public final int kind;

    public SaveableStateSupplier(int kind) {
        this.kind = kind;
    }

    @Override // functions.ValueSupplier
    public final Object invoke() {
        // Kinds 0 and 1 are matched exactly. Any other value uses the default branch.
        switch (this.kind) {
            case 0:
                return SaveableStateHolderKt.a();
            case 1:
                return SafeActivityEmbeddingComponentProvider.R();
            default:
                // Reading this singleton's static field makes sure its class is initialized before
                // the shared holder is read. The local variable itself is never used.
                LanviTecPlugin lanviTecPlugin = LanviTecPlugin.INSTANCE;
                // The held value is cast to the API type, so anything else stored in the holder
                // throws ClassCastException.
                return (LanviTecApi) LanviTecProvider.instance.get();
        }
    }
}
