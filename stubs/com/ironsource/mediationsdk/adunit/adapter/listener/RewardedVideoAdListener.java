// Stand-in for ironSource's com.ironsource.mediationsdk.adunit.adapter.listener.RewardedVideoAdListener (not served).
package com.ironsource.mediationsdk.adunit.adapter.listener;

public interface RewardedVideoAdListener extends InterstitialAdListener {
    void onAdRewarded();
}
