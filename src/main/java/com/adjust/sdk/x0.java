/*
 * Runnable that, on selector 0, passes an ActivityHandler and an AdjustConfig to
 * ActivityHandler.g. With any other selector it passes an audio renderer EventDispatcher and
 * DecoderCounters to the dispatcher's static k.
 */
package com.adjust.sdk;

import io.bidmachine.media3.exoplayer.DecoderCounters;
import io.bidmachine.media3.exoplayer.audio.AudioRendererEventListener;

public final class x0 implements Runnable
{
    public final int b;
    public final Object c;
    public final Object d;

    public x0(int selector, Object target, Object argument) {
        b = selector;
        c = target;
        d = argument;
    }

    @Override
    public final void run() {
        switch (this.b) {
            case 0:
                ActivityHandler.g((ActivityHandler)this.c, (AdjustConfig)this.d);
                return;
            default:
                AudioRendererEventListener.EventDispatcher.k((AudioRendererEventListener.EventDispatcher)this.c, (DecoderCounters)this.d);
                return;
        }
    }
}
