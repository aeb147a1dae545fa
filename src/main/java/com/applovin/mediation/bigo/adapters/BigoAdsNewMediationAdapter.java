/*
 * AppLovin MAX adapter for Bigo Ads that puts remote switches in front of its base adapter. Each
 * initialize and load method first asks FirebaseFlags whether this network, or the requested ad
 * type, is disabled. If it is, the method reports a failure to the listener and returns without
 * calling the base class; otherwise it delegates unchanged.
 */
package com.applovin.mediation.bigo.adapters;

import android.app.Activity;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.adapter.MaxAdapter;
import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.listeners.MaxAdViewAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxNativeAdAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener;
import com.applovin.mediation.adapter.parameters.MaxAdapterInitializationParameters;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.applovin.sdk.AppLovinSdk;
import com.lorrafen.ads.AdNetwork;
import com.lorrafen.ads.AdType;

import flags.FirebaseFlags;

import sg.bigo.ads.BigoAdSdk;

public class BigoAdsNewMediationAdapter extends BigoAdsMaxBaseAdapter {
    /**
     * Network identity used for every flag lookup below; changing it changes which remote switches
     * control this adapter.
     */
    private AdNetwork adNetwork = AdNetwork.BigoAdsCustom.INSTANCE;
    
    public BigoAdsNewMediationAdapter(AppLovinSdk sdkInstance)
    {
        super(sdkInstance);
    }

    @Override
    public String getAdapterVersion() {
        return "5.9.0.0";
    }

    /**
     * Reports the version of the Bigo SDK present at runtime, not this adapter's own fixed string.
     */
    @Override
    public String getSdkVersion() {
        return BigoAdSdk.getSDKVersion();
    }

    @Override
    public void initialize(MaxAdapterInitializationParameters parameters,
                           Activity activity,
                           MaxAdapter.OnCompletionListener onCompletionListener) {
        // A disabled network completes initialization as INITIALIZED_FAILURE with a null message,
        // and the base SDK setup is skipped.
        if (FirebaseFlags.isNetworkDisabled(adNetwork)) {
            onCompletionListener.onCompletion(MaxAdapter.InitializationStatus.INITIALIZED_FAILURE, null);
            return;
        }

        super.initialize(parameters, activity, onCompletionListener);
    }
    
    @Override
    public void loadAdViewAd(MaxAdapterResponseParameters parameters,
                             MaxAdFormat adFormat,
                             Activity activity,
                             MaxAdViewAdapterListener listener) {
        if (FirebaseFlags.isAdTypeDisabled(adNetwork, AdType.BANNER)){
            // Blocked loads fail with the generic UNSPECIFIED error, so a listener cannot tell a
            // remote switch from other failures by the error code.
            listener.onAdViewAdLoadFailed(MaxAdapterError.UNSPECIFIED);
            return;
        }
        
        // adFormat is never inspected, so the single BANNER flag gates every format routed through
        // this method.
        super.loadAdViewAd(parameters, adFormat, activity, listener);
    }
    
    @Override
    public void loadInterstitialAd(MaxAdapterResponseParameters parameters, Activity activity, MaxInterstitialAdapterListener listener) {
        if (FirebaseFlags.isAdTypeDisabled(adNetwork, AdType.INTERSTITIAL)) {
            listener.onInterstitialAdLoadFailed(MaxAdapterError.UNSPECIFIED);
            return;
        }
        super.loadInterstitialAd(parameters, activity, listener);
    }
    
    @Override
    public void loadNativeAd(MaxAdapterResponseParameters parameters, Activity activity, MaxNativeAdAdapterListener listener) {
        // native ads are gated by the banner flag
        if (FirebaseFlags.isAdTypeDisabled(adNetwork, AdType.BANNER)) {
            listener.onNativeAdLoadFailed(MaxAdapterError.UNSPECIFIED);
            return;
        }

        super.loadNativeAd(parameters, activity, listener);
    }
    
    @Override
    public void loadRewardedAd(MaxAdapterResponseParameters parameters, Activity activity, MaxRewardedAdapterListener listener) {
        // Rewarded loads have their own REWARDED flag, separate from the banner and interstitial
        // switches.
        if (FirebaseFlags.isAdTypeDisabled(adNetwork, AdType.REWARDED)) {
            listener.onRewardedAdLoadFailed(MaxAdapterError.UNSPECIFIED);
            return;
        }

        super.loadRewardedAd(parameters, activity, listener);
    }
}
