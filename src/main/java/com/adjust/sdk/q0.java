/*
 * Runnable that, on selector 0, passes an ActivityHandler, an AdjustPlayStorePurchase and a
 * purchase-verification listener to ActivityHandler.D. Otherwise it passes an n8_2, an e_2 from
 * the sdk network package and an AppLovinPostbackListener to n8_2.g.
 */
package com.adjust.sdk;

import com.applovin.impl.n8_2;
import com.applovin.sdk.AppLovinPostbackListener;

public final class q0 implements Runnable
{
    public final int b;
    public final Object c;
    public final Object d;
    public final Object e;

    public q0(Object target, Object argument, Object extra, int selector) {
        b = selector;
        c = target;
        d = argument;
        e = extra;
    }

    @Override
    public final void run() {
        switch (this.b) {
            case 0:
                ActivityHandler.D((ActivityHandler)this.c, (AdjustPlayStorePurchase)this.d, (OnPurchaseVerificationFinishedListener)this.e);
                return;
            default:
                n8_2.g((n8_2)this.c, (com.applovin.impl.sdk.network.e_2)this.d, (AppLovinPostbackListener)this.e);
                return;
        }
    }
}
