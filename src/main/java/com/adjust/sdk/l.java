/*
 * Runnable that, on selector 0, passes the stored ActivityHandler to ActivityHandler.y. With any
 * other selector it passes the stored MraidWebView to MraidWebView.c.
 */
package com.adjust.sdk;

import io.bidmachine.iab.mraid.MraidWebView;

public final class l implements Runnable
{
    public final int b;
    public final Object c;

    public l(Object target, int selector) {
        b = selector;
        c = target;
    }

    @Override
    public final void run() {
        switch (this.b) {
            case 0:
                ActivityHandler.y((ActivityHandler)this.c);
                return;
            default:
                MraidWebView.c((MraidWebView)this.c);
                return;
        }
    }
}
