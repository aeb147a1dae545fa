/*
 * Runnable that sends its one stored target to one of five actions by selector: ActivityHandler.P,
 * hiding a PlayerControlView, j6_2.N, invalidating a PlayerView so it is redrawn, or the static b
 * of the executor package's j_2.
 */
package com.adjust.sdk;

import com.google.android.exoplayer2.ui.PlayerControlView;
import com.ironsource.j6_2;

import io.bidmachine.media3.ui.PlayerView;

public final class t implements Runnable
{
    public final int b;
    public final Object c;

    public t(Object target, int selector) {
        b = selector;
        c = target;
    }

    @Override
    public final void run() {
        switch (this.b) {
            case 0:
                ActivityHandler.P((ActivityHandler)this.c);
                return;
            case 1:
                ((PlayerControlView)this.c).hide();
                return;
            case 2:
                j6_2.N((j6_2)this.c);
                return;
            case 3:
                ((PlayerView)this.c).invalidate();
                return;
            default:
                com.vungle.ads.internal.executor.j_2.b((com.vungle.ads.internal.executor.j_2)this.c);
                return;
        }
    }
}
