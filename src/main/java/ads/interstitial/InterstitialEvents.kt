/*
 * Callbacks for one interstitial's lifecycle (display, failure, open, close, revenue, expiry and
 * forced close), mostly keyed by placement.
 */
package ads.interstitial

interface InterstitialEvents {
    fun onDisplayed(placement: String)
    fun onNotDisplayed(placement: String)
    fun onOpened(placement: String)
    fun onClosed(placement: String)
    fun onFailedToOpen(issue: String)
    fun onRevenueEvent(placement: String)
    fun onAdExpired()

    fun onForcedCloseShown(placement: String)
    fun onForceClosed(placement: String)
}
