// Stand-in for Unity LevelPlay's com.unity3d.mediation.adapters.levelplay.LevelPlayBaseRewardedVideo (not served).
package com.unity3d.mediation.adapters.levelplay;

import android.app.Activity;
import android.content.Context;

import com.ironsource.mediationsdk.adunit.adapter.listener.RewardedVideoAdListener;
import com.ironsource.mediationsdk.adunit.adapter.BaseAdAdapter;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdData;
import com.ironsource.mediationsdk.bidding.BiddingDataCallback;
import com.ironsource.mediationsdk.model.NetworkSettings;

public abstract class LevelPlayBaseRewardedVideo<T extends LevelPlayBaseAdapter> extends BaseAdAdapter<T> {
    protected LevelPlayBaseRewardedVideo(NetworkSettings networkSettings) {
        super(networkSettings);
    }

    public abstract void loadAd(AdData adData, Context context, RewardedVideoAdListener listener);

    public abstract void showAd(AdData adData, Activity activity, RewardedVideoAdListener listener);

    public abstract boolean isAdAvailable(AdData adData);

    public void collectBiddingData(AdData adData, Context context, BiddingDataCallback callback) {
        callback.onFailure("bidding not supported");
    }
}
