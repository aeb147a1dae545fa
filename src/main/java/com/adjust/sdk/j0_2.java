/*
 * Runnable with the same five-way shape as h0_2. By selector it sends the stored target to
 * ActivityHandler.a, n4_2.l, b_2.d, MediaView.d or the target's o method.
 */
package com.adjust.sdk;

import com.lormetix.adn.p.A;
import com.applovin.impl.n4_2;
import com.ironsource.lifecycle.b_2;

import io.bidmachine.nativead.view.MediaView;

public final class j0_2 implements Runnable
{
    public final int b;
    public final Object c;

    public j0_2(Object target, int selector) {
        b = selector;
        c = target;
    }

    @Override
    public final void run() {
        switch (this.b) {
            case 0:
                ActivityHandler.a((ActivityHandler)this.c);
                return;
            case 1:
                n4_2.l((n4_2)this.c);
                return;
            case 2:
                b_2.d((b_2)this.c);
                return;
            case 3:
                MediaView.d((MediaView)this.c);
                return;
            // Every selector outside 0 to 3 takes this branch, so the target must be an A or the
            // cast throws.
            default:
                ((A)this.c).o();
                return;
        }
    }
}
