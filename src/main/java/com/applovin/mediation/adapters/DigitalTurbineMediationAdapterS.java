/*
 * Extends the Inneractive adapter with a custom network value and posts the inherited teardown to
 * ThreadRunner instead of calling it inline.
 */
package com.applovin.mediation.adapters;

import androidx.annotation.Keep;

import com.applovin.sdk.AppLovinSdk;
import com.lorrafen.ads.AdNetwork;

import kotlin.Unit;

import threading.ThreadRunner;

@Keep
public class DigitalTurbineMediationAdapterS extends InneractiveMediationAdapter {

    public DigitalTurbineMediationAdapterS(final AppLovinSdk sdk) {
        super(sdk);
        adNetwork = AdNetwork.InneractiveCustom.INSTANCE;
    }

    @Override
    public void onDestroy() {
        ThreadRunner.post(() -> {
            super.onDestroy();
            return Unit.INSTANCE;
        });
    }
}
