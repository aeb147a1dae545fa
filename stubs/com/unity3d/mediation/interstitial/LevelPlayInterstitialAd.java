// Stand-in for Unity LevelPlay's com.unity3d.mediation.interstitial.LevelPlayInterstitialAd (not served). Its waterfall
// is one custom network: the one named by the LevelPlay meta data "custom_network", with the instance settings given as
// a JSON object in "custom_network_settings" (the dashboard's instance settings). As LevelPlay does for a custom
// network <Name>, it creates com.ironsource.adapters.custom.<name>.<Name>CustomAdapter (no arguments) and
// <Name>CustomInterstitial (with the network settings) by name, hands the adapter the consent and meta data set on
// LevelPlay, initialises it, loads and shows through the interstitial and turns the adapter's listener calls into the
// LevelPlayInterstitialAdListener calls. The real class takes the context given to LevelPlay.init; this one takes the
// activity it loads with.
package com.unity3d.mediation.interstitial;

import android.app.Activity;

import com.ironsource.mediationsdk.adunit.adapter.listener.InterstitialAdListener;
import com.ironsource.mediationsdk.adunit.adapter.listener.NetworkInitializationListener;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdData;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdapterErrorType;
import com.ironsource.mediationsdk.model.NetworkSettings;
import com.unity3d.mediation.LevelPlay;
import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.adapters.levelplay.LevelPlayBaseAdapter;
import com.unity3d.mediation.adapters.levelplay.LevelPlayBaseInterstitial;

import org.json.JSONObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

public class LevelPlayInterstitialAd {
    public static final String CUSTOM_NETWORK_META_DATA = "custom_network";
    public static final String CUSTOM_NETWORK_SETTINGS_META_DATA = "custom_network_settings";
    private static final int ERROR_LOAD_FAILED = 510;
    private static final int ERROR_NOT_READY = 509;

    private final Activity activity;
    private final String adUnitId;
    private LevelPlayInterstitialAdListener listener;
    private LevelPlayBaseInterstitial<?> adUnit;
    private AdData adData;
    private LevelPlayAdInfo adInfo;
    private boolean ready;

    public LevelPlayInterstitialAd(Activity activity, String adUnitId) {
        this.activity = activity;
        this.adUnitId = adUnitId;
    }

    public void setListener(LevelPlayInterstitialAdListener listener) { this.listener = listener; }

    /**
     * Loading here needs no earlier LevelPlay.init, unlike LevelPlay, where an ad unit loads only
     * once the SDK has finished initialising.
     */
    public void loadAd() {
        String network = LevelPlay.metaData.get(CUSTOM_NETWORK_META_DATA);
        LevelPlayBaseAdapter networkAdapter;
        try {
            String prefix = "com.ironsource.adapters.custom." + network.toLowerCase(Locale.ROOT) + "." + network;
            // Each load creates and initialises a new network adapter, whereas LevelPlay
            // initialises a network's adapter once and reuses it for later loads.
            networkAdapter = (LevelPlayBaseAdapter) Class.forName(prefix + "CustomAdapter")
                    .getConstructor().newInstance();
            adUnit = (LevelPlayBaseInterstitial<?>) Class.forName(prefix + "CustomInterstitial")
                    .getConstructor(NetworkSettings.class).newInstance(new NetworkSettings(networkAdapter));
            adData = new AdData(null, settings(LevelPlay.metaData.get(CUSTOM_NETWORK_SETTINGS_META_DATA)));
        } catch (Exception | LinkageError e) {
            String message = "No adapter for " + network + ": " + e;
            listener.onAdLoadFailed(new LevelPlayAdError(adUnitId, ERROR_LOAD_FAILED, message));
            return;
        }
        adInfo = new LevelPlayAdInfo(adUnitId, network);
        if (LevelPlay.consent != null) networkAdapter.setConsent(LevelPlay.consent);
        for (Map.Entry<String, String> entry : LevelPlay.metaData.entrySet()) {
            networkAdapter.setMetaData(entry.getKey(), Collections.singletonList(entry.getValue()));
        }
        networkAdapter.init(adData, activity, new NetworkInitializationListener() {
            @Override
            public void onInitSuccess() { adUnit.loadAd(adData, activity, adapterListener); }

            @Override
            public void onInitFailed(int errorCode, String errorMessage) {
                listener.onAdLoadFailed(new LevelPlayAdError(adUnitId, errorCode, errorMessage));
            }
        });
    }

    public boolean isAdReady() { return ready && adUnit.isAdAvailable(adData); }

    public void showAd(Activity activity) {
        if (!ready) {
            listener.onAdDisplayFailed(new LevelPlayAdError(adUnitId, ERROR_NOT_READY, "No ad to show"), adInfo);
            return;
        }
        ready = false;
        adUnit.showAd(adData, activity, adapterListener);
    }

    private static Map<String, Object> settings(String json) throws Exception {
        Map<String, Object> settings = new HashMap<>();
        if (json == null) return settings;
        JSONObject object = new JSONObject(json);
        for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            String key = keys.next();
            settings.put(key, object.get(key));
        }
        return settings;
    }

    private final InterstitialAdListener adapterListener = new InterstitialAdListener() {
        @Override
        public void onAdLoadSuccess() {
            ready = true;
            listener.onAdLoaded(adInfo);
        }

        @Override
        public void onAdLoadFailed(AdapterErrorType errorType, int errorCode, String errorMessage) {
            listener.onAdLoadFailed(new LevelPlayAdError(adUnitId, errorCode, errorMessage));
        }

        @Override
        public void onAdOpened() { listener.onAdDisplayed(adInfo); }

        @Override
        public void onAdShowSuccess() {
        }

        @Override
        public void onAdShowFailed(int errorCode, String errorMessage) {
            listener.onAdDisplayFailed(new LevelPlayAdError(adUnitId, errorCode, errorMessage), adInfo);
        }

        @Override
        public void onAdClicked() { listener.onAdClicked(adInfo); }

        @Override
        public void onAdClosed() { listener.onAdClosed(adInfo); }
    };
}
