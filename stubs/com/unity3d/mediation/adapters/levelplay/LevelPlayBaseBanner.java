// Stand-in for Unity LevelPlay's com.unity3d.mediation.adapters.levelplay.LevelPlayBaseBanner (not served).
package com.unity3d.mediation.adapters.levelplay;

import android.app.Activity;

import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.adunit.adapter.listener.BannerAdListener;
import com.ironsource.mediationsdk.adunit.adapter.BaseAdAdapter;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdData;
import com.ironsource.mediationsdk.model.NetworkSettings;

public abstract class LevelPlayBaseBanner<T extends LevelPlayBaseAdapter> extends BaseAdAdapter<T> {
    protected LevelPlayBaseBanner(NetworkSettings networkSettings) {
        super(networkSettings);
    }

    public abstract void loadAd(AdData adData, Activity activity, ISBannerSize bannerSize, BannerAdListener listener);
}
