/*
 * Maps one argument through one of four stateless calls picked by the selector. The selector is
 * fixed at construction, so a given instance always runs the same branch.
 */
package androidx.compose.animation.core;

import androidx.compose.material.SwipeableKt;
import androidx.compose.ui.text.font.FontFamilyResolverImpl;
import androidx.compose.ui.text.font.TypefaceResult;

import com.google.android.gms.appset.AppSetIdInfo;
import com.inmobi.media.F1;

import kotlin.jvm.functions.Function1;

public final class FourWayDispatcher implements Function1 {

    // Selects which of the merged function bodies runs.
    public final int selector;

    public FourWayDispatcher(int i) {
        this.selector = i;
    }

    @Override
    public final Object invoke(Object obj) {
        // Values 0, 1 and 2 each select their own case. Every other value, including 3 and
        // negatives, falls to the default, which casts to AppSetIdInfo.
        switch (this.selector) {
            case 0:
                return SuspendAnimationKt.i((AnimationScope) obj);
            case 1:
                // This branch passes the argument uncast, so it is the one path here that cannot
                // throw ClassCastException at the call site.
                return SwipeableKt.f(obj);
            case 2:
                return FontFamilyResolverImpl.a((TypefaceResult.Immutable) obj);
            default:
                return F1.a((AppSetIdInfo) obj);
        }
    }
}
