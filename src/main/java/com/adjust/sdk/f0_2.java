/*
 * Runnable holding three objects and a selector. With 0 it passes an ActivityHandler, an
 * AdjustEvent and a purchase-verification listener to ActivityHandler.S. With any other selector
 * it passes a UserAgentProvider, a Context and SharedPreferences to UserAgentProvider.a.
 */
package com.adjust.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import net.pubnative.lite.sdk.UserAgentProvider;

public final class f0_2 implements Runnable
{
    public final int b;
    public final Object c;
    public final Object d;
    public final Object e;

    /**
     * The selector is the last constructor argument, not the first as in the two-object runnables.
     */
    public f0_2(Object target, Object argument, Object extra, int selector) {
        b = selector;
        c = target;
        d = argument;
        e = extra;
    }

    @Override
    public final void run() {
        switch (this.b) {
            case 0:
                ActivityHandler.S((ActivityHandler)this.c, (AdjustEvent)this.d, (OnPurchaseVerificationFinishedListener)this.e);
                return;
            default:
                UserAgentProvider.a((UserAgentProvider)this.c, (Context)this.d, (SharedPreferences)this.e);
                return;
        }
    }
}
