/*
 * Extends the Vungle adapter with a custom network value, and posts both teardown and ad view
 * loading to ThreadRunner instead of running the inherited code in the calling method. Load
 * results still reach the caller only through the listener given to loadAdViewAd, which is handed
 * unchanged to the superclass.
 */
package com.applovin.mediation.adapters;

import android.app.Activity;

import androidx.annotation.Keep;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.adapter.listeners.MaxAdViewAdapterListener;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.applovin.sdk.AppLovinSdk;
import com.lorrafen.ads.AdNetwork;

import kotlin.Unit;

import threading.ThreadRunner;

@Keep
public class VungleMediationAdapterS extends VungleMediationAdapter {

    public VungleMediationAdapterS(final AppLovinSdk sdk) {
        super(sdk);
        adNetwork = AdNetwork.VungleCustom.INSTANCE;
    }

    @Override
    public void onDestroy() {
        ThreadRunner.post(this::superOnDestroy);
    }

    @Override
    public void loadAdViewAd(final MaxAdapterResponseParameters parameters, final MaxAdFormat adFormat, final Activity activity, final MaxAdViewAdapterListener listener) {
        // The final parameters are captured by the lambda so the superclass loader runs later with
        // exactly these arguments.
        ThreadRunner.post(() -> {
            super.loadAdViewAd(parameters, adFormat, activity, listener);
            return Unit.INSTANCE;
        });
    }

    private Unit superOnDestroy() {
        super.onDestroy();
        return Unit.INSTANCE;
    }
}
