/*
 * Runnable that, on selector 0, passes an ActivityHandler and an AdjustAdRevenue to
 * ActivityHandler.q. With any other selector it passes a z_2 from the ads UI package and a WebView
 * to z_2.b.
 */
package com.adjust.sdk;

import android.webkit.WebView;

public final class r0_2 implements Runnable
{
    public final int b;
    public final Object c;
    public final Object d;

    public r0_2(int selector, Object target, Object argument) {
        b = selector;
        c = target;
        d = argument;
    }

    @Override
    public final void run() {
        switch (this.b) {
            case 0:
                ActivityHandler.q((ActivityHandler)this.c, (AdjustAdRevenue)this.d);
                return;
            default:
                com.vungle.ads.internal.ui.z_2.b((com.vungle.ads.internal.ui.z_2)this.c, (WebView)this.d);
                return;
        }
    }
}
