/*
 * Runnable that makes one deferred call picked by selector, using the stored target and argument.
 */
package com.adjust.sdk;

import android.media.metrics.PlaybackErrorEvent;

import com.inmobi.media.Z1;
import com.inmobi.media.cl_2;

public final class g implements Runnable
{
    public final int b;
    public final Object c;
    public final Object d;

    public g(int selector, Object target, Object argument) {
        b = selector;
        c = target;
        d = argument;
    }

    @Override
    public final void run() {
        switch (this.b) {
            case 0: {
                final ActivityHandler handler = (ActivityHandler)this.c;
                // The String argument is passed before the handler, the reverse of the order in
                // which they are stored.
                ActivityHandler.o((String)this.d, handler);
                return;
            }
            case 1:
                ((com.lormetix.adn.k.e_2)this.c).a((PlaybackErrorEvent)this.d);
                return;
            default:
                cl_2.a((cl_2)this.c, (Z1)this.d);
                return;
        }
    }
}
