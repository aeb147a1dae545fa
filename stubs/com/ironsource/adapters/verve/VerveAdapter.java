// Stand-in for ironSource's Verve network adapter, com.ironsource.adapters.verve.VerveAdapter (not served): the network
// adapter the app's VerveRewardedAdapter reaches. Initialises at once; its bidding data is a placeholder signal.
package com.ironsource.adapters.verve;

import android.content.Context;

import com.ironsource.mediationsdk.adunit.adapter.listener.NetworkInitializationListener;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdData;
import com.ironsource.mediationsdk.bidding.BiddingDataCallback;
import com.unity3d.mediation.adapters.levelplay.LevelPlayBaseAdapter;

import java.util.Collections;

public class VerveAdapter extends LevelPlayBaseAdapter {
    @Override
    public void init(AdData adData, Context context, NetworkInitializationListener listener) {
        listener.onInitSuccess();
    }

    @Override
    public String getAdapterVersion() { return "0"; }

    @Override
    public String getNetworkSDKVersion() { return "0"; }

    public void collectBiddingData(BiddingDataCallback callback) {
        callback.onSuccess(Collections.singletonMap("token", "placeholder"));
    }
}
