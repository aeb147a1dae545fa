/*
 * Runnable that passes the stored target and boolean flag to ActivityHandler.R on selector 0, or
 * to n4_2.r on any other selector.
 */
package com.adjust.sdk;

import com.applovin.impl.n4_2;

public final class z_2 implements Runnable
{
    public final int b;
    public final Object d;
    /**
     * Here c holds the flag and d the target, set from the constructor's last and middle
     * arguments.
     */
    public final boolean c;

    public z_2(int selector, Object target, boolean flag) {
        b = selector;
        d = target;
        c = flag;
    }

    @Override
    public final void run() {
        switch (this.b) {
            case 0:
                ActivityHandler.R((ActivityHandler)this.d, this.c);
                return;
            default:
                n4_2.r((n4_2)this.d, this.c);
                return;
        }
    }
}
