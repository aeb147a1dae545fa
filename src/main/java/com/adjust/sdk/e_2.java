/*
 * Runnable that makes one deferred call chosen by selector, casting the two stored objects to the
 * types that branch expects.
 */
package com.adjust.sdk;

import android.media.metrics.NetworkEvent;

import com.inmobi.media.cl_2;
import com.ogury.ad.internal.a8_2;

import java.util.Map;

public final class e_2 implements Runnable
{
    public final int b;
    public final Object c;
    public final Object d;

    public e_2(int selector, Object target, Object argument) {
        b = selector;
        c = target;
        d = argument;
    }

    @Override
    public final void run() {
        switch (this.b) {
            case 0:
                ActivityHandler.r((ActivityHandler)this.c, (AdjustAdRevenue)this.d);
                return;
            case 1:
                // In this branch the String sits in the target slot and the a8_2 in the argument
                // slot, the reverse of the other branches.
                a8_2.a((String)this.c, (a8_2)this.d);
                return;
            case 2:
                ((com.lormetix.adn.k.e_2)this.c).a((NetworkEvent)this.d);
                return;
            default:
                cl_2.b((cl_2)this.c, (Map)this.d);
                return;
        }
    }
}
