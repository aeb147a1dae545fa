/*
 * A Function1 whose selector b alone picks the target: a SurfaceView handler, n$f$a.a called with
 * "mute_button", or xi_2.c on an Fi object.
 */
package androidx.compose.foundation;

import android.view.SurfaceView;

import androidx.compose.ui.semantics.SemanticsPropertyReceiver;

import com.inmobi.media.Fi;
import com.inmobi.media.xi_2;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.n$f$a;

import kotlin.jvm.functions.Function1;

public final class e_2 implements Function1 {
    /**
     * Only 0 and 1 are distinct cases; any other value takes the Fi branch. The argument must
     * match the cast of the chosen branch.
     */
    public final int b;

    public e_2(int i) {
        this.b = i;
    }

    @Override // functions.Function1
    public final Object invoke(Object obj) {
        Object objF;
        int i = this.b;
        switch (i) {
            case 0:
                objF = AndroidExternalSurface_androidKt.f((SurfaceView) obj);
                break;
            case 1:
                objF = n$f$a.a("mute_button", (SemanticsPropertyReceiver) obj);
                break;
            default:
                objF = xi_2.c((Fi) obj);
                break;
        }
        return objF;
    }
}
