/*
 * Runnable that dispatches on a kind code fixed at construction: the kind selects which static
 * method receives the stored target, so one class stands in for five different deferred actions.
 */
package androidx.compose.material.ripple;

import com.lormetix.adn.k0.d;
import com.ironsource.Wd;
import com.smaato.sdk.ng.mraid.MRAIDView;

import io.bidmachine.media3.exoplayer.video.spherical.SphericalGLSurfaceView;

public final class c_2 implements Runnable {

    public final int kind;

    public final Object target;

    public c_2(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        // Kinds 0 through 3 pick specific handlers, and any other value, including a negative one,
        // falls to the default branch. Each branch casts target, so a target of the wrong type
        // throws ClassCastException only when run.
        switch (this.kind) {
            case 0:
                RippleHostView.a((RippleHostView) this.target);
                return;
            case 1: {

                Wd.f((Wd) this.target);
                return;
            }
            case 2: {

                MRAIDView.p((MRAIDView) this.target);
                return;
            }
            case 3: {

                SphericalGLSurfaceView.a((SphericalGLSurfaceView) this.target);
                return;
            }
            default: {

                d.w((d) this.target);
                return;
            }
        }
    }
}
