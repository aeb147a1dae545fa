// Stand-in for Unity LevelPlay's com.unity3d.mediation.adapters.levelplay.LevelPlayBaseAdapter (not served): the
// network adapter a custom network provides; the SDK creates it by class name with no arguments and initialises it
// once.
package com.unity3d.mediation.adapters.levelplay;

import android.content.Context;

import com.ironsource.mediationsdk.adunit.adapter.listener.NetworkInitializationListener;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdData;

import java.util.List;

public abstract class LevelPlayBaseAdapter {
    public abstract void init(AdData adData, Context context, NetworkInitializationListener listener);

    public abstract String getAdapterVersion();

    public abstract String getNetworkSDKVersion();

    public void setConsent(boolean consent) {
    }

    public void setMetaData(String key, List<String> values) {
    }

    public void setAdapterDebug(boolean enabled) {
    }
}
