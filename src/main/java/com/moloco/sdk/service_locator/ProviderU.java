/*
 * Provider that switches on kind over three cases, each returning an unrelated value.
 */
package com.moloco.sdk.service_locator;

import com.lorrafen.ads.AdNetwork;
import com.lorrafen.ads.controller.rewarded.RewardedImpl;
import com.lorrafen.ads.controller.rewarded.RewardedImpl$a;

import io.bidmachine.iab.mraid.MraidAdView;

import iz.h0_2;

import java.util.List;

public final class ProviderU implements xy.a_2 {
    // Selects which value this shared provider supplies.
    public final int kind;

    public ProviderU(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        // Kind 0 returns ServiceLocator.AdServices.dispatcher(), and kind 1 returns
        // MraidAdView.j().
        switch (kind) {
            case 0:
                return ServiceLocator.AdServices.dispatcher();
            case 1:
                return MraidAdView.j();
            default:
                {
                    List<AdNetwork> adNetworks = RewardedImpl.r;
                    // Any other kind builds a new RewardedImpl$a from h0_2.a_2.b, so each invoke
                    // returns a distinct instance.
                    return new RewardedImpl$a(h0_2.a_2.b);
                }
        }
    }
}
