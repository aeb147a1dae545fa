// Stand-in for ironSource's com.ironsource.mediationsdk.adunit.adapter.listener.NetworkInitializationListener (not
// served).
package com.ironsource.mediationsdk.adunit.adapter.listener;

public interface NetworkInitializationListener {
    void onInitSuccess();

    void onInitFailed(int errorCode, String errorMessage);
}
