/*
 * Extends the IronSource adapter with a custom network value, and posts both teardown and ad view
 * loading to ThreadRunner instead of running the inherited code in the calling method. Load
 * results still reach the caller only through the listener given to loadAdViewAd, which is passed
 * unchanged to the superclass.
 */
package com.applovin.mediation.adapters;

import android.app.Activity;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.adapter.listeners.MaxAdViewAdapterListener;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.applovin.sdk.AppLovinSdk;
import com.lorrafen.ads.AdNetwork;

import kotlin.Unit;

import threading.ThreadRunner;

public class IronSourceMediationAdapterS extends IronSourceMediationAdapter {

    public IronSourceMediationAdapterS(final AppLovinSdk sdk) {
        super(sdk);
        adNetwork = AdNetwork.IronSourceCustom.INSTANCE;
    }

    @Override
    public void onDestroy() {
        ThreadRunner.post(this::superOnDestroy);
    }

    @Override
    public void loadAdViewAd(final MaxAdapterResponseParameters parameters, final MaxAdFormat adFormat, final Activity activity, final MaxAdViewAdapterListener listener) {
        // The final parameters are captured by the lambda so the superclass loader runs later with
        // the same arguments.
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
