/*
 * Runnable that defers one of three static calls: the constructor stores a selector and two
 * untyped arguments, and run() casts both arguments to the types that selector's target expects
 * before forwarding them.
 */
package com.applovin.mediation.adapters;

import com.lormetix.adn.ads.LormeTixAd;
import com.lormetix.adn.l0.d;
import com.applovin.sdk.AppLovinAd;
import com.ironsource.Ya;
import com.unity3d.mediation.LevelPlayAdError;

public final class e_2 implements Runnable {
    public final int b;

    @Override
    public final void run() {
        switch (b) {
            case 0:
                AppLovinAdapterAdViewListener.a((AppLovinAdapterAdViewListener) this.c, (AppLovinAd) this.d_3);
                return;
            case 1:
                Ya.o((Ya) this.c, (LevelPlayAdError) this.d_3);
                return;
            // Every selector other than 0 or 1 lands here, so its two arguments must fit this
            // branch's casts.
            default:
                d.d((d) this.c, (LormeTixAd) this.d_3);
        }
    }

    public final Object c;

    public final Object d_3;

    public e_2(int type, Object first, Object second) {
        this.b = type;
        this.c = first;
        this.d_3 = second;
    }
}
