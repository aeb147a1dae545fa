// Stand-in for the AppLovin MAX SDK's com.applovin.mediation.ads.MaxInterstitialAd (not served). Its waterfall is
// one network: the adapter class named by the SDK settings' extra parameter "mediation_adapter_class", created by
// name with the SDK, as MAX creates a custom network's adapter; with none named, MAX's own placeholder network. It
// initialises the adapter, loads and shows through it and turns the adapter's listener calls into the MaxAdListener
// calls; revenue is paid when the ad is displayed, at the request's floor ("jC7Fp", the ad's or the SDK settings' extra
// parameter) or the placeholder's price.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.adapter.MaxAdapter;
import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.MaxInterstitialAdapter;
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener;
import com.applovin.mediation.adapter.parameters.MaxAdapterInitializationParameters;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.applovin.mediation.adapters.MediationAdapterBase;
import com.applovin.sdk.AppLovinSdk;

import java.util.HashMap;
import java.util.Map;

public class MaxInterstitialAd {
    public static final String ADAPTER_CLASS_PARAMETER = "mediation_adapter_class";

    private final String adUnitId;
    private final AppLovinSdk sdk;
    private final Activity activity;
    private final Parameters parameters = new Parameters();
    private final Map<String, String> extraParameters = new HashMap<>();
    private MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private MaxInterstitialAdapter adapter;
    private boolean ready;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        this(adUnitId, AppLovinSdk.getInstance(activity), activity);
    }

    public MaxInterstitialAd(String adUnitId, AppLovinSdk sdk, Activity activity) {
        this.adUnitId = adUnitId;
        this.sdk = sdk;
        this.activity = activity;
    }

    public void setListener(MaxAdListener listener) { this.listener = listener; }

    public void setRevenueListener(MaxAdRevenueListener listener) { this.revenueListener = listener; }

    public void setExtraParameter(String key, String value) { extraParameters.put(key, value); }

    public void loadAd() {
        String className = sdk.getSettings().getExtraParameters().get(ADAPTER_CLASS_PARAMETER);
        try {
            // Unlike MAX, which gets its waterfall from its servers, this stub picks one adapter.
            // A named class needs a public constructor taking AppLovinSdk; a missing class, a
            // missing constructor or a class that is not a MaxInterstitialAdapter ends the load
            // with UNSPECIFIED.
            adapter = className == null ? new AppLovinNetwork(sdk)
                    : (MaxInterstitialAdapter) Class.forName(className).getConstructor(AppLovinSdk.class).newInstance(sdk);
        } catch (Exception | LinkageError e) {
            listener.onAdLoadFailed(adUnitId, MaxAdapterError.UNSPECIFIED);
            return;
        }
        adapter.initialize(parameters, activity, (status, message) -> {
            if (status == MaxAdapter.InitializationStatus.INITIALIZED_SUCCESS) {
                adapter.loadInterstitialAd(parameters, activity, adapterListener);
            } else {
                listener.onAdLoadFailed(adUnitId, MaxAdapterError.UNSPECIFIED);
            }
        });
    }

    public boolean isReady() { return ready; }

    /**
     * The placement and the activity passed here are ignored in this stub, and the ad shows in the
     * activity given to the constructor.
     */
    public void showAd(String placement, Activity activity) { showAd(); }

    public void showAd() {
        if (!ready) {
            listener.onAdDisplayFailed(ad, MaxAdapterError.AD_NOT_READY);
            return;
        }
        ready = false;
        adapter.showInterstitialAd(parameters, activity, adapterListener);
    }

    public void destroy() {
        if (adapter != null) adapter.onDestroy();
    }

    /** The placeholder network's price (CPM, USD) when the request sets no floor. */
    private static final double PLACEHOLDER_CPM = 1.0;

    private final MaxAd ad = new MaxAd() {
        @Override
        public double getRevenue() {
            // The ad's own floor, else one the SDK's settings set for every request.
            String floor = extraParameters.containsKey("jC7Fp") ? extraParameters.get("jC7Fp")
                    : sdk.getSettings().getExtraParameters().get("jC7Fp");
            // MAX reports the revenue paid by the network that served the ad, but this stub
            // derives it from a CPM instead. A floor of "2.5" gives 2.5 / 1000 = 0.0025, and no
            // floor gives 1.0 / 1000 = 0.001.
            return (floor != null ? Double.parseDouble(floor) : PLACEHOLDER_CPM) / 1000;
        }

        @Override
        public String getAdUnitId() { return adUnitId; }

        @Override
        public MaxAdFormat getFormat() { return MaxAdFormat.INTERSTITIAL; }

        @Override
        public String getNetworkName() {
            return adapter instanceof MediationAdapterBase ? ((MediationAdapterBase) adapter).getNetworkName() : null;
        }
    };

    private final MaxInterstitialAdapterListener adapterListener = new MaxInterstitialAdapterListener() {
        @Override
        public void onInterstitialAdLoaded() {
            ready = true;
            if (listener != null) listener.onAdLoaded(ad);
        }

        @Override
        public void onInterstitialAdLoadFailed(MaxAdapterError error) { if (listener != null) listener.onAdLoadFailed(adUnitId, error); }

        @Override
        public void onInterstitialAdDisplayed() {
            if (listener != null) listener.onAdDisplayed(ad);
            if (revenueListener != null) revenueListener.onAdRevenuePaid(ad);
        }

        @Override
        public void onInterstitialAdDisplayFailed(MaxAdapterError error) { if (listener != null) listener.onAdDisplayFailed(ad, error); }

        @Override
        public void onInterstitialAdClicked() { if (listener != null) listener.onAdClicked(ad); }

        @Override
        public void onInterstitialAdHidden() { if (listener != null) listener.onAdHidden(ad); }
    };

    /** MAX's own network: one plain placeholder ad. */
    private static class AppLovinNetwork extends MediationAdapterBase implements MaxInterstitialAdapter {
        AppLovinNetwork(AppLovinSdk sdk) { super(sdk, "AppLovin"); }
    }

    private class Parameters implements MaxAdapterInitializationParameters, MaxAdapterResponseParameters {
        @Override
        public String getAdUnitId() { return adUnitId; }

        @Override
        public String getThirdPartyAdPlacementId() { return adUnitId; }
    }
}
