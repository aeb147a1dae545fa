/*
 * Re-runs PlayableButton with the kind and onClick captured at construction. It is invoked with a
 * Composer and an Integer, and the Integer is only null-checked.
 */
package playable;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Recomposes the playable button.
 */
public final class ButtonRecomposer implements Function2 {
    public final int kind;
    public final Function0 onClick;
    public final int flags;

    public ButtonRecomposer(int kind, Function0 onClick, int flags) {
        this.kind = kind;
        this.onClick = onClick;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object compCtx, Object compFlags) {
        Composer comp = (Composer) compCtx;
        ((Integer) compFlags).getClass();
        // The stored flags get bit 1 set before updateChangedFlags. For example, flags 0 becomes
        // 1, and flags 4 becomes 5.
        int n = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        // The Composer passed by the caller is used, not one stored in the object.
        PlayableScreenKt.PlayableButton(this.kind, this.onClick, comp, n);
        return Unit.INSTANCE;
    }
}
