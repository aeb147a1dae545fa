/*
 * Gives InterstitialWrapper a required events listener in which each overridden callback does
 * nothing and ignores its placement, so no placement events are reported.
 */
package lanvitec

import ads.interstitial.InterstitialEvents

internal class NoOpPlacementListener : InterstitialEvents {
    override fun onAdClicked(placement: String) = Unit
    override fun onAdImpression(placement: String) = Unit
    override fun onAdViewFailed(placement: String) = Unit
    override fun onStateFixed(placement: String) = Unit
    override fun onAdClosed(placement: String) = Unit
    override fun onRevenue(placement: String) = Unit
    override fun onAdExpired() = Unit
    override fun onForceCloseShown(placement: String) = Unit
    override fun onForceClose(placement: String) = Unit
}
