/*
 * Sets a custom network value at construction and posts the inherited Smaato teardown to
 * ThreadRunner rather than calling it directly.
 */
package com.applovin.mediation.adapters;

import androidx.annotation.Keep;

import com.applovin.sdk.AppLovinSdk;
import com.lorrafen.ads.AdNetwork;

import kotlin.Unit;

import threading.ThreadRunner;

@Keep
public class SmaatoMediationAdapterS extends SmaatoMediationAdapter {

    public SmaatoMediationAdapterS(final AppLovinSdk sdk) {
        super(sdk);
        adNetwork = AdNetwork.SmaatoCustom.INSTANCE;
    }

    @Override
    public void onDestroy() {
        ThreadRunner.post(() -> superOnDestroy());
    }

    /**
     * Returns Unit so it can be the body of the function handed to ThreadRunner.post.
     */
    private Unit superOnDestroy() {
        super.onDestroy();
        return Unit.INSTANCE;
    }
}
