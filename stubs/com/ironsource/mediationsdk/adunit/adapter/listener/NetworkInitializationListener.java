// Stand-in for the ironSource/LevelPlay SDK's com.ironsource.mediationsdk.adunit.adapter.listener.NetworkInitializationListener (not served).
package com.ironsource.mediationsdk.adunit.adapter.listener;

public interface NetworkInitializationListener {
    void onInitSuccess();

    void onInitFailed(int errorCode, String errorMessage);
}
