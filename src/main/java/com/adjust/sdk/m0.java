/*
 * Runnable that, on selector 0, passes an ActivityHandler, an AdjustEvent and a
 * purchase-verification listener to ActivityHandler.Y. Otherwise it passes an AbstractAdapter, a
 * String and a List to the static f of c_2 in the mediation package.
 */
package com.adjust.sdk;

import com.ironsource.mediationsdk.AbstractAdapter;

import java.util.List;

public final class m0 implements Runnable
{
    public final int b;
    public final Object c;
    public final Object d;
    public final Object e;

    public m0(Object target, Object argument, Object extra, int selector) {
        b = selector;
        c = target;
        d = argument;
        e = extra;
    }

    @Override
    public final void run() {
        switch (this.b) {
            case 0:
                ActivityHandler.Y((ActivityHandler)this.c, (AdjustEvent)this.d, (OnPurchaseVerificationFinishedListener)this.e);
                return;
            default:
                com.ironsource.mediationsdk.c_2.f((AbstractAdapter)this.c, (String)this.d, (List)this.e);
                return;
        }
    }
}
