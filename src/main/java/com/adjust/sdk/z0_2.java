/*
 * Runnable that, on selector 0, passes the stored Context to AdjustInstance.c. Otherwise it casts
 * that same Context to VideoPlayerActivity, throwing if it is not one, and passes it to
 * VideoPlayerActivity.d.
 */
package com.adjust.sdk;

import android.content.Context;

import io.bidmachine.nativead.view.VideoPlayerActivity;

public final class z0_2 implements Runnable
{
    public final int b;
    public final Context c;

    public z0_2(Context context, int selector) {
        b = selector;
        c = context;
    }

    @Override
    public final void run() {
        switch (this.b) {
            case 0:
                AdjustInstance.c(this.c);
                return;
            default:
                VideoPlayerActivity.d((VideoPlayerActivity)this.c);
                return;
        }
    }
}
