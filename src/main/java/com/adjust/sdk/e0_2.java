/*
 * Runnable that passes its one stored target to a static helper chosen by selector: 0 goes to
 * ActivityHandler.C, and any other value goes to n4_2.m.
 */
package com.adjust.sdk;

import com.applovin.impl.n4_2;

public final class e0_2 implements Runnable
{
    public final int b;
    public final Object c;

    public e0_2(Object target, int selector) {
        b = selector;
        c = target;
    }

    @Override
    public final void run() {
        switch (this.b) {
            case 0:
                ActivityHandler.C((ActivityHandler)this.c);
                return;
            default:
                n4_2.m((n4_2)this.c);
                return;
        }
    }
}
