// Stand-in for the AppLovin MAX SDK's com.applovin.mediation.adapters.MediationAdapterBase (not served). It also
// holds what the per-network adapter stand-ins share: a network with one plain placeholder ad that initialises at
// once, loads after a short delay and shows as a plain dialog (displayed on show, clicked on tap, hidden on close);
// a rewarded placeholder plays for a short time and grants its reward when it completes.
package com.applovin.mediation.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.adapter.MaxAdapter;
import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.listeners.MaxAdViewAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxNativeAdAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener;
import com.applovin.mediation.adapter.parameters.MaxAdapterInitializationParameters;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.applovin.sdk.AppLovinSdk;

public abstract class MediationAdapterBase implements MaxAdapter {
    private static final long LOAD_DELAY_MS = 300;
    private static final long REWARDED_PLAY_MS = 1000;

    private final AppLovinSdk sdk;
    private final String networkName;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean interstitialLoaded;
    private boolean rewardedLoaded;
    private Dialog shownAd;

    protected MediationAdapterBase(AppLovinSdk sdk, String networkName) {
        this.sdk = sdk;
        this.networkName = networkName;
    }

    public AppLovinSdk getWrappingSdk() { return sdk; }

    public String getNetworkName() { return networkName; }

    @Override
    public void initialize(MaxAdapterInitializationParameters parameters, Activity activity, OnCompletionListener listener) {
        // Reports success at once and ignores the parameters and activity; the real network
        // adapters start their network's SDK here and can report a failed initialisation.
        listener.onCompletion(InitializationStatus.INITIALIZED_SUCCESS, null);
    }

    @Override
    public String getSdkVersion() { return "0"; }

    @Override
    public String getAdapterVersion() { return "0"; }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        interstitialLoaded = false;
        rewardedLoaded = false;
        if (shownAd != null) shownAd.dismiss();
    }

    /**
     * No request reaches any network: every load here succeeds after LOAD_DELAY_MS (300 ms) and
     * ignores the parameters and activity, whereas a real adapter can report a failed load.
     */
    public void loadInterstitialAd(MaxAdapterResponseParameters parameters, Activity activity, MaxInterstitialAdapterListener listener) {
        handler.postDelayed(() -> {
            interstitialLoaded = true;
            listener.onInterstitialAdLoaded();
        }, LOAD_DELAY_MS);
    }

    public void showInterstitialAd(MaxAdapterResponseParameters parameters, Activity activity, MaxInterstitialAdapterListener listener) {
        if (!interstitialLoaded) {
            listener.onInterstitialAdDisplayFailed(MaxAdapterError.AD_NOT_READY);
            return;
        }
        interstitialLoaded = false;
        TextView view = new TextView(activity);
        view.setText("Placeholder ad: " + networkName);
        view.setOnClickListener(v -> listener.onInterstitialAdClicked());
        shownAd = new Dialog(activity);
        shownAd.setContentView(view);
        shownAd.setOnDismissListener(d -> listener.onInterstitialAdHidden());
        shownAd.show();
        listener.onInterstitialAdDisplayed();
    }

    public void loadRewardedAd(MaxAdapterResponseParameters parameters, Activity activity, MaxRewardedAdapterListener listener) {
        handler.postDelayed(() -> {
            rewardedLoaded = true;
            listener.onRewardedAdLoaded();
        }, LOAD_DELAY_MS);
    }

    public void showRewardedAd(MaxAdapterResponseParameters parameters, Activity activity, MaxRewardedAdapterListener listener) {
        if (!rewardedLoaded) {
            listener.onRewardedAdDisplayFailed(MaxAdapterError.AD_NOT_READY);
            return;
        }
        rewardedLoaded = false;
        TextView view = new TextView(activity);
        view.setText("Placeholder rewarded ad: " + networkName);
        view.setOnClickListener(v -> listener.onRewardedAdClicked());
        // The reward is an empty MaxReward, where MAX carries an amount and label. It is granted
        // only if the dialog stays open for REWARDED_PLAY_MS (1000 ms), because dismissing the
        // dialog removes this callback.
        Runnable complete = () -> listener.onUserRewarded(new MaxReward() {});
        shownAd = new Dialog(activity);
        shownAd.setContentView(view);
        shownAd.setOnDismissListener(d -> {
            handler.removeCallbacks(complete);
            listener.onRewardedAdHidden();
        });
        shownAd.show();
        listener.onRewardedAdDisplayed();
        handler.postDelayed(complete, REWARDED_PLAY_MS);
    }

    public void loadAdViewAd(MaxAdapterResponseParameters parameters, MaxAdFormat format, Activity activity, MaxAdViewAdapterListener listener) {
        handler.postDelayed(() -> {
            TextView view = new TextView(activity);
            view.setText("Placeholder banner: " + networkName);
            listener.onAdViewAdLoaded(view);
        }, LOAD_DELAY_MS);
    }

    /** The placeholder network has no native ad. */
    public void loadNativeAd(MaxAdapterResponseParameters parameters, Activity activity, MaxNativeAdAdapterListener listener) {
        handler.postDelayed(() -> listener.onNativeAdLoadFailed(MaxAdapterError.UNSPECIFIED), LOAD_DELAY_MS);
    }
}
