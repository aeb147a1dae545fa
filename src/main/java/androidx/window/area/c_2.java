/*
 * Defers one of three single-argument static calls behind a Runnable, casting the stored target
 * only when run executes.
 */
package androidx.window.area;

import com.ironsource.S8;
import com.ironsource.cg_2;
import com.ogury.ad.internal.a8_2;

/** Runs one of several actions on {@link #c}, chosen by {@link #b}. */
public final class c_2 implements Runnable {
    public final int b;
    public final Object c;

    public c_2(Object target, int type) {
        this.b = type;
        this.c = target;
    }

    @Override
    public final void run() {
        switch (this.b) {
            case 0:
                WindowAreaControllerImpl.c((WindowAreaPresentationSessionCallback) this.c);
                return;
            case 1:
                cg_2.b((S8) this.c);
                return;
            // Every code other than 0 and 1 reaches here, so c must then be an a8_2, which is
            // passed to a8_2.a.
            default:
                a8_2.a((a8_2) this.c);
                return;
        }
    }
}
