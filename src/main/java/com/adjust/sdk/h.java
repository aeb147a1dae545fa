/*
 * Runnable that passes an ActivityHandler and an OnIsEnabledListener to ActivityHandler.J when the
 * selector is 0. With any other selector it passes a cl_2 and a Map to cl_2.a.
 */
package com.adjust.sdk;

import com.inmobi.media.cl_2;

import java.util.Map;

public final class h implements Runnable
{
    public final int b;
    public final Object c;
    public final Object d;

    public h(int selector, Object target, Object argument) {
        b = selector;
        c = target;
        d = argument;
    }

    @Override
    public final void run() {
        switch (this.b) {
            case 0:
                ActivityHandler.J((ActivityHandler)this.c, (OnIsEnabledListener)this.d);
                return;
            default:
                cl_2.a((cl_2)this.c, (Map)this.d);
                return;
        }
    }
}
