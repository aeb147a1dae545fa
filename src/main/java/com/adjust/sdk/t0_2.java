/*
 * Runnable that, on selector 0, passes the target to ActivityHandler.Q and, on 1, destroys the
 * target WebView. With any other selector it passes the target MediaView to the static a of the
 * visibility-checker timer class.
 */
package com.adjust.sdk;

import android.webkit.WebView;

import io.bidmachine.nativead.view.MediaView;
import io.bidmachine.nativead.view.MediaView$startVideoVisibilityCheckerTimer$1;

public final class t0_2 implements Runnable
{
    public final int b;
    public final Object c;

    public t0_2(Object target, int selector) {
        b = selector;
        c = target;
    }

    @Override
    public final void run() {
        switch (this.b) {
            case 0:
                ActivityHandler.Q((ActivityHandler)this.c);
                return;
            case 1:
                ((WebView)this.c).destroy();
                return;
            default:
                MediaView$startVideoVisibilityCheckerTimer$1.a((MediaView)this.c);
                return;
        }
    }
}
