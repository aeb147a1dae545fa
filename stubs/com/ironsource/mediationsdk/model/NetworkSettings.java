// Stand-in for ironSource's com.ironsource.mediationsdk.model.NetworkSettings (not served): one network of the
// mediation configuration. The stand-in SDK also keeps here the network adapter it created for that network, which the
// network's ad-unit adapters reach through getNetworkAdapter().
package com.ironsource.mediationsdk.model;

import com.unity3d.mediation.adapters.levelplay.LevelPlayBaseAdapter;

public class NetworkSettings {
    private final LevelPlayBaseAdapter networkAdapter;

    public NetworkSettings(LevelPlayBaseAdapter networkAdapter) {
        this.networkAdapter = networkAdapter;
    }

    public LevelPlayBaseAdapter getNetworkAdapter() { return networkAdapter; }
}
