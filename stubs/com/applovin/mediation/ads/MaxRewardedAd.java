// Stand-in for the AppLovin MAX SDK's com.applovin.mediation.ads.MaxRewardedAd (not served). As the
// MaxInterstitialAd stand-in, its waterfall is one network: the adapter class named by the SDK settings' extra
// parameter "mediation_adapter_class", created by name with the SDK (with none named, MAX's own placeholder
// network). It loads and shows through that adapter and
// turns the adapter's listener calls into the MaxRewardedAdListener calls; revenue is paid when the ad is displayed.
// The ad's price is the floor the request set (extra parameter "jC7Fp", a CPM, the ad's or the SDK settings'), else
// the placeholder network's.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.adapter.MaxAdapter;
import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.MaxRewardedAdapter;
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener;
import com.applovin.mediation.adapter.parameters.MaxAdapterInitializationParameters;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.applovin.mediation.adapters.MediationAdapterBase;
import com.applovin.sdk.AppLovinSdk;

import java.util.HashMap;
import java.util.Map;

public class MaxRewardedAd {
    private static final Map<String, MaxRewardedAd> instances = new HashMap<>();

    private final String adUnitId;
    private final AppLovinSdk sdk;
    private final Activity activity;
    private final Parameters parameters = new Parameters();
    private final Map<String, String> extraParameters = new HashMap<>();
    private final Map<String, Object> localExtraParameters = new HashMap<>();
    private MaxRewardedAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private MaxRewardedAdapter adapter;
    private boolean ready;

    private MaxRewardedAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
        this.sdk = AppLovinSdk.getInstance(activity);
        this.activity = activity;
    }

    /** One instance per ad unit id, as MAX keeps them; a destroyed one is replaced. */
    public static synchronized MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        MaxRewardedAd ad = instances.get(adUnitId);
        if (ad == null) {
            ad = new MaxRewardedAd(adUnitId, activity);
            instances.put(adUnitId, ad);
        }
        return ad;
    }

    public void setListener(MaxRewardedAdListener listener) { this.listener = listener; }

    public void setRevenueListener(MaxAdRevenueListener listener) { this.revenueListener = listener; }

    public void setExtraParameter(String key, String value) { extraParameters.put(key, value); }

    public void setLocalExtraParameter(String key, Object value) { localExtraParameters.put(key, value); }

    public void loadAd() {
        String className = sdk.getSettings().getExtraParameters().get(MaxInterstitialAd.ADAPTER_CLASS_PARAMETER);
        try {
            // This stub uses one adapter instead of a waterfall from MAX's servers. The named
            // class needs a public constructor taking AppLovinSdk and must be a
            // MaxRewardedAdapter, otherwise the load ends with UNSPECIFIED.
            adapter = className == null ? new AppLovinNetwork(sdk)
                    : (MaxRewardedAdapter) Class.forName(className).getConstructor(AppLovinSdk.class).newInstance(sdk);
        } catch (Exception | LinkageError e) {
            if (listener != null) listener.onAdLoadFailed(adUnitId, MaxAdapterError.UNSPECIFIED);
            return;
        }
        adapter.initialize(parameters, activity, (status, message) -> {
            if (status == MaxAdapter.InitializationStatus.INITIALIZED_SUCCESS) {
                adapter.loadRewardedAd(parameters, activity, adapterListener);
            } else if (listener != null) {
                listener.onAdLoadFailed(adUnitId, MaxAdapterError.UNSPECIFIED);
            }
        });
    }

    public boolean isReady() { return ready; }

    /**
     * The placement is ignored in this stub. The ad shows in the activity passed here, not in the
     * one the instance was made with.
     */
    public void showAd(String placement, Activity activity) {
        if (!ready) {
            if (listener != null) listener.onAdDisplayFailed(ad, MaxAdapterError.AD_NOT_READY);
            return;
        }
        ready = false;
        adapter.showRewardedAd(parameters, activity, adapterListener);
    }

    public void destroy() {
        synchronized (MaxRewardedAd.class) {
            instances.remove(adUnitId, this);
        }
        ready = false;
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
            // Unlike MAX, which reports what the serving network paid, this stub prices the ad
            // from a CPM. For example, "0.8" gives 0.8 / 1000 = 0.0008, and with no floor set the
            // result is 1.0 / 1000 = 0.001.
            return (floor != null ? Double.parseDouble(floor) : PLACEHOLDER_CPM) / 1000;
        }

        @Override
        public String getAdUnitId() { return adUnitId; }

        @Override
        public MaxAdFormat getFormat() { return MaxAdFormat.REWARDED; }

        @Override
        public String getNetworkName() {
            return adapter instanceof MediationAdapterBase ? ((MediationAdapterBase) adapter).getNetworkName() : null;
        }
    };

    private final MaxRewardedAdapterListener adapterListener = new MaxRewardedAdapterListener() {
        @Override
        public void onRewardedAdLoaded() {
            ready = true;
            if (listener != null) listener.onAdLoaded(ad);
        }

        @Override
        public void onRewardedAdLoadFailed(MaxAdapterError error) {
            if (listener != null) listener.onAdLoadFailed(adUnitId, error);
        }

        @Override
        public void onRewardedAdDisplayed() {
            if (listener != null) listener.onAdDisplayed(ad);
            if (revenueListener != null) revenueListener.onAdRevenuePaid(ad);
        }

        @Override
        public void onRewardedAdDisplayFailed(MaxAdapterError error) {
            if (listener != null) listener.onAdDisplayFailed(ad, error);
        }

        @Override
        public void onRewardedAdClicked() {
            if (listener != null) listener.onAdClicked(ad);
        }

        @Override
        public void onUserRewarded(MaxReward reward) {
            if (listener != null) listener.onUserRewarded(ad, reward);
        }

        @Override
        public void onRewardedAdHidden() {
            if (listener != null) listener.onAdHidden(ad);
        }
    };

    /** MAX's own network: one plain placeholder ad. */
    private static class AppLovinNetwork extends MediationAdapterBase implements MaxRewardedAdapter {
        AppLovinNetwork(AppLovinSdk sdk) { super(sdk, "AppLovin"); }
    }

    private class Parameters implements MaxAdapterInitializationParameters, MaxAdapterResponseParameters {
        @Override
        public String getAdUnitId() { return adUnitId; }

        @Override
        public String getThirdPartyAdPlacementId() { return adUnitId; }
    }
}
