// Stand-in for ironSource's com.ironsource.mediationsdk.adunit.adapter.BaseAdAdapter (not served): created by class
// name with the network's settings; reaches the network adapter the SDK created for them.
package com.ironsource.mediationsdk.adunit.adapter;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdData;
import com.ironsource.mediationsdk.model.NetworkSettings;
import com.unity3d.mediation.adapters.levelplay.LevelPlayBaseAdapter;

public abstract class BaseAdAdapter<T extends LevelPlayBaseAdapter> {
    private final NetworkSettings networkSettings;

    protected BaseAdAdapter(NetworkSettings networkSettings) {
        this.networkSettings = networkSettings;
    }

    @SuppressWarnings("unchecked")
    public T getNetworkAdapter() { return (T) networkSettings.getNetworkAdapter(); }

    public abstract void destroyAd(AdData adData);
}
