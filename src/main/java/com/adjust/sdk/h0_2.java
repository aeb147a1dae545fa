/*
 * Runnable that sends its one stored target to one of five calls chosen by selector. These are
 * static helpers on ActivityHandler, n4_2, b_2 and MolocoBannerAdapter, or the target's own p
 * method.
 */
package com.adjust.sdk;

import com.lormetix.adn.p.A;
import com.applovin.impl.n4_2;
import com.ironsource.adapters.moloco.banner.MolocoBannerAdapter;
import com.ironsource.lifecycle.b_2;

public final class h0_2 implements Runnable
{
    public final int b;
    public final Object c;

    public h0_2(Object target, int selector) {
        b = selector;
        c = target;
    }

    @Override
    public final void run() {
        switch (this.b) {
            case 0:
                ActivityHandler.u((ActivityHandler)this.c);
                return;
            case 1:
                n4_2.i((n4_2)this.c);
                return;
            case 2:
                b_2.c((b_2)this.c);
                return;
            case 3:
                MolocoBannerAdapter.a((MolocoBannerAdapter)this.c);
                return;
            // Any selector of 4 or more, or any negative one, lands here, and the target must then
            // be an A or the cast throws.
            default:
                ((A)this.c).p();
                return;
        }
    }
}
