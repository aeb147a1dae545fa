/*
 * Runnable that, on selector 0, passes an ActivityHandler and an OnIsEnabledListener to
 * ActivityHandler.f. With any other selector it passes a MediaMetricsListener and a platform
 * PlaybackStateEvent to MediaMetricsListener.a.
 */
package com.adjust.sdk;

import android.media.metrics.PlaybackStateEvent;

import io.bidmachine.media3.exoplayer.analytics.MediaMetricsListener;

public final class o0 implements Runnable
{
    public final int b;
    public final Object c;
    public final Object d;

    public o0(int selector, Object target, Object argument) {
        b = selector;
        c = target;
        d = argument;
    }

    @Override
    public final void run() {
        switch (this.b) {
            case 0:
                ActivityHandler.f((ActivityHandler)this.c, (OnIsEnabledListener)this.d);
                return;
            default:
                MediaMetricsListener.a((MediaMetricsListener)this.c, (PlaybackStateEvent)this.d);
                return;
        }
    }
}
