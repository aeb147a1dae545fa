// Stand-in for the BidMachine SDK's io.bidmachine.interstitial.SimpleInterstitialListener (not served): does nothing.
package io.bidmachine.interstitial;

import io.bidmachine.utils.BMError;

public class SimpleInterstitialListener implements InterstitialListener {
    @Override public void onAdLoaded(InterstitialAd ad) {}

    @Override public void onAdLoadFailed(InterstitialAd ad, BMError error) {}

    @Override public void onAdShown(InterstitialAd ad) {}

    @Override public void onAdShowFailed(InterstitialAd ad, BMError error) {}

    @Override public void onAdImpression(InterstitialAd ad) {}

    @Override public void onAdClicked(InterstitialAd ad) {}

    @Override public void onAdExpired(InterstitialAd ad) {}

    @Override public void onAdClosed(InterstitialAd ad, boolean finished) {}
}
