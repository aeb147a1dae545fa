package playable;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import hy.i0_2;

import xy.a_2;
import xy.p;

/**
 * Recomposes the playable button.
 */
public final class ButtonRecomposer implements p {
    public final int kind;
    public final a_2 onClick;
    public final int flags;

    public ButtonRecomposer(int kind, a_2 onClick, int flags) {
        this.kind = kind;
        this.onClick = onClick;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object compCtx, Object compFlags) {
        Composer comp = (Composer) compCtx;
        ((Integer) compFlags).getClass();
        // Bit 1 forces execution on restart. The captured flags, not the incoming ones, describe
        // which arguments changed.
        int n = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        // The kind and click handler captured at first composition are reused on each restart.
        PlayableScreenKt.PlayableButton(this.kind, this.onClick, comp, n);
        return i0_2.a;
    }
}
