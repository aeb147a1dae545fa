// Stand-in for the ironSource/LevelPlay SDK's com.ironsource.mediationsdk.model.NetworkSettings (not served): one network of the
// mediation configuration. The stand-in SDK also keeps here the network adapter it created for that network, which
// the network's ad-unit adapters reach through getNetworkAdapter().
package com.ironsource.mediationsdk.model;

import com.unity3d.mediation.adapters.levelplay.LevelPlayBaseAdapter;

public class NetworkSettings {
    private final String providerName;
    private final LevelPlayBaseAdapter networkAdapter;

    public NetworkSettings(String providerName, LevelPlayBaseAdapter networkAdapter) {
        this.providerName = providerName;
        this.networkAdapter = networkAdapter;
    }

    public String getProviderName() { return providerName; }

    public LevelPlayBaseAdapter getNetworkAdapter() { return networkAdapter; }
}
