/*
 * Extends the Mintegral adapter with a custom network value, and posts teardown plus ad view,
 * interstitial and rewarded loading to ThreadRunner instead of running the inherited code in the
 * calling method. Each load override passes its arguments, including the listener, unchanged to
 * the superclass, so results reach the caller only through that listener.
 */
package com.applovin.mediation.adapters;

import android.app.Activity;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.adapter.listeners.MaxAdViewAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.applovin.sdk.AppLovinSdk;
import com.lorrafen.ads.AdNetwork;

import kotlin.Unit;

import threading.ThreadRunner;

@Keep
public class MintegralMediationAdapterS extends MintegralMediationAdapter {

    public MintegralMediationAdapterS(final AppLovinSdk sdk) {
        super(sdk);
        adNetwork = AdNetwork.MintegralCustom.INSTANCE;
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

    @Override
    public void loadInterstitialAd(final MaxAdapterResponseParameters parameters, @Nullable final Activity activity, final MaxInterstitialAdapterListener listener) {
        // The activity may be null here and is forwarded as is; the posted call sees the same
        // listener the caller supplied.
        ThreadRunner.post(() -> {
            super.loadInterstitialAd(parameters, activity, listener);
            return Unit.INSTANCE;
        });
    }

    @Override
    public void loadRewardedAd(final MaxAdapterResponseParameters parameters, @Nullable final Activity activity, final MaxRewardedAdapterListener listener) {
        // Same deferral as the interstitial load: a possibly null activity and the caller's
        // listener go straight to the superclass inside the posted lambda.
        ThreadRunner.post(() -> {
            super.loadRewardedAd(parameters, activity, listener);
            return Unit.INSTANCE;
        });
    }

    /**
     * Returns Unit so the method reference fits the function type ThreadRunner.post accepts.
     */
    private Unit superOnDestroy() {
        super.onDestroy();
        return Unit.INSTANCE;
    }
}
