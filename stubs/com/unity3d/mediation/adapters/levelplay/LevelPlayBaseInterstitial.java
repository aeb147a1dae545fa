// Stand-in for Unity LevelPlay's com.unity3d.mediation.adapters.levelplay.LevelPlayBaseInterstitial (not served).
package com.unity3d.mediation.adapters.levelplay;

import android.app.Activity;
import android.content.Context;

import com.ironsource.mediationsdk.adunit.adapter.listener.InterstitialAdListener;
import com.ironsource.mediationsdk.adunit.adapter.BaseAdAdapter;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdData;
import com.ironsource.mediationsdk.model.NetworkSettings;

public abstract class LevelPlayBaseInterstitial<T extends LevelPlayBaseAdapter> extends BaseAdAdapter<T> {
    protected LevelPlayBaseInterstitial(NetworkSettings networkSettings) {
        super(networkSettings);
    }

    public abstract void loadAd(AdData adData, Context context, InterstitialAdListener listener);

    public abstract void showAd(AdData adData, Activity activity, InterstitialAdListener listener);

    public abstract boolean isAdAvailable(AdData adData);
}
