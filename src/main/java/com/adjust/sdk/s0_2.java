/*
 * Runnable that makes one of five deferred calls by selector, each taking the stored target and
 * argument cast to that branch's types.
 */
package com.adjust.sdk;

import android.webkit.WebView;

import com.lormetix.adn.p.v_2;
import com.applovin.impl.n8_2;

import io.bidmachine.media3.exoplayer.audio.AudioRendererEventListener;

public final class s0_2 implements Runnable
{
    public final int b;
    /**
     * Here d holds the target and c the argument, the reverse of the field naming in the other
     * two-object runnables.
     */
    public final Object d;
    public final Object c;

    public s0_2(int selector, Object target, Object argument) {
        b = selector;
        d = target;
        c = argument;
    }

    @Override
    public final void run() {
        switch (this.b) {
            case 0: {
                final ActivityHandler handler = (ActivityHandler)this.d;
                // The String argument is passed before the handler.
                ActivityHandler.h((String)this.c, handler);
                return;
            }
            case 1:
                n8_2.e((n8_2)this.d, (String)this.c);
                return;
            case 2:
                AudioRendererEventListener.EventDispatcher.j((AudioRendererEventListener.EventDispatcher)this.d, (Exception)this.c);
                return;
            case 3:
                com.vungle.ads.internal.ui.z_2.c((com.vungle.ads.internal.ui.z_2)this.d, (WebView)this.c);
                return;
            // Selectors of 4 and above, and negative ones, reach this call, which needs a j_2
            // target and a v_2 argument.
            default:
                v_2.a_2.a((com.lormetix.adn.d.j_2)this.d, (v_2)this.c);
                return;
        }
    }
}
