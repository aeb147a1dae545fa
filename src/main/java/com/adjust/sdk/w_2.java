/*
 * Runnable that passes its one stored target to ActivityHandler.j for selector 0 or to j6_2.O for
 * 1. Any other selector sends it to e2.d.
 */
package com.adjust.sdk;

import com.inmobi.media.e2;
import com.ironsource.j6_2;

public final class w_2 implements Runnable
{
    public final int b;
    public final Object c;

    public w_2(Object target, int selector) {
        b = selector;
        c = target;
    }

    @Override
    public final void run() {
        switch (this.b) {
            case 0:
                ActivityHandler.j((ActivityHandler)this.c);
                return;
            case 1:
                j6_2.O((j6_2)this.c);
                return;
            default:
                e2.d((e2)this.c);
                return;
        }
    }
}
