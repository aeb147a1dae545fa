/*
 * Implements Function1 with a kind code and no stored target. Kind 0 casts the argument to Boolean
 * for InneractiveFragment.applyEnableTesting. Every other kind casts it to MutableCreationExtras
 * and returns CreationExtrasKt.a of it.
 */
package ads.fragmentation;

import androidx.lifecycle.viewmodel.CreationExtrasKt;
import androidx.lifecycle.viewmodel.MutableCreationExtras;

import com.lorrafen.ads.fragmentation.InneractiveFragment;

import kotlin.jvm.functions.Function1;

public final class InneractiveCallback implements Function1 {

    public final int kind;

    public InneractiveCallback(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke(Object value) {
        // Any kind other than 0 takes the default branch, so the argument must then be a
        // MutableCreationExtras.
        switch (this.kind) {
            case 0:
                return InneractiveFragment.applyEnableTesting((Boolean) value);
            default:
                return CreationExtrasKt.a((MutableCreationExtras) value);
        }
    }
}
