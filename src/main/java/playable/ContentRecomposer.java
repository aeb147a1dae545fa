/*
 * Re-runs PlayableContent with the modifier and PlayableViewModel captured at construction. The
 * Composer comes from the invoke arguments, and the Integer argument is only null-checked.
 */
package playable;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

/**
 * Recomposes the playable content.
 */
public final class ContentRecomposer implements Function2 {
    public final Modifier modifier;
    public final PlayableViewModel state;
    public final int flags;

    public ContentRecomposer(Modifier modifier, PlayableViewModel state, int updateChangedFlags) {
        this.modifier = modifier;
        this.state = state;
        this.flags = updateChangedFlags;
    }

    @Override
    public final Object invoke(Object compCtx, Object compFlags) {
        Composer comp = (Composer) compCtx;
        ((Integer) compFlags).getClass();
        // Bit 1 is always set on the saved flags before updateChangedFlags. For example, flags 6
        // becomes 7.
        int n = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        // state is the same view model object on every call, so repeated invocations draw from the
        // same view model instance.
        PlayableScreenKt.PlayableContent(this.modifier, this.state, comp, n);
        return Unit.INSTANCE;
    }
}
