/*
 * Runnable that passes an ActivityHandler and an AdjustEvent to ActivityHandler.N when the
 * selector is 0. With any other selector it hands the String argument to the target's a method.
 */
package com.adjust.sdk;

import com.lormetix.adn.I1.a_2;

public final class g0_2 implements Runnable
{
    public final int b;
    public final Object c;
    public final Object d;

    public g0_2(int selector, Object target, Object argument) {
        b = selector;
        c = target;
        d = argument;
    }

    @Override
    public final void run() {
        switch (this.b) {
            case 0:
                ActivityHandler.N((ActivityHandler)this.c, (AdjustEvent)this.d);
                return;
            default:
                ((a_2)this.c).a((String)this.d);
                return;
        }
    }
}
