/*
 * Runnable that makes one deferred call chosen by selector, using its stored target and argument.
 */
package com.adjust.sdk;

import android.media.metrics.PlaybackErrorEvent;

import io.bidmachine.media3.exoplayer.analytics.MediaMetricsListener;

public final class p0_2 implements Runnable
{
    public final int b;
    public final Object c;
    public final Object d;

    public p0_2(int selector, Object target, Object argument) {
        b = selector;
        c = target;
        d = argument;
    }

    @Override
    public final void run() {
        switch (this.b) {
            case 0: {
                final ActivityHandler handler = (ActivityHandler)this.c;
                // The String argument goes first and the handler second, the reverse of how they
                // are stored.
                ActivityHandler.d((String)this.d, handler);
                return;
            }
            default:
                // Passes the listener itself together with a platform PlaybackErrorEvent to its
                // static e.
                MediaMetricsListener.e((MediaMetricsListener)this.c, (PlaybackErrorEvent)this.d);
                return;
        }
    }
}
