/*
 * Merges three one-argument lambda bodies into one Function1; the constructor's id chooses the
 * body, and invoke casts the argument to the type that body expects before calling it.
 */
package androidx.compose.foundation.lazy.grid;

import androidx.compose.animation.core.AnimationVector2D;
import androidx.compose.foundation.text.selection.SelectionMagnifierKt;

import com.lorrafen.ads.fragmentation.IronSourceFragment;

import kotlin.jvm.functions.Function1;

public final class SwitchedLazyGridFunction implements Function1 {
    public final int lambdaId;

    public SwitchedLazyGridFunction(int lambdaId) {
        this.lambdaId = lambdaId;
    }

    @Override
    public final Object invoke(Object value) {
        // Each id selects one of the merged lambda bodies.
        switch (this.lambdaId) {
            case 0:
                return LazyGridIntervalContent.g((LazyGridItemSpanScope) value);
            case 1:
                return SelectionMagnifierKt.d((AnimationVector2D) value);
            // Ids other than 0 and 1 arrive here, and the argument must then be a Boolean; a
            // different type fails the cast.
            default:
                return IronSourceFragment.applyEnableTesting((Boolean) value);
        }
    }
}
