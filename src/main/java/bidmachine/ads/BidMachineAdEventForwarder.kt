/*
 * Turns the BidMachine SDK's impression, click and close callbacks on an interstitial into
 * numbered state changes on the owning wrapper.
 */
package bidmachine.ads

import io.bidmachine.interstitial.InterstitialAd
import io.bidmachine.interstitial.SimpleInterstitialListener

/**
 * Forwards [InterstitialAd] events to [BidMachineInterstitialAd] as state changes.
 */
class BidMachineAdEventForwarder(
    private val owner: BidMachineInterstitialAd
) : SimpleInterstitialListener() {

    override fun onAdImpression(ad: InterstitialAd) {
        // An impression is reported as state 3.
        owner.changeState(3)
    }

    override fun onAdClicked(ad: InterstitialAd) {
        // A click is reported as state 5.
        owner.changeState(5)
    }

    /**
     * The finished flag is not read, so every close reports state 6.
     */
    override fun onAdClosed(ad: InterstitialAd, finished: Boolean) {
        owner.changeState(6)
    }
}
