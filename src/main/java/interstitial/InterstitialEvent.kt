/*
 * Lists the events the close-button watcher handles: an ad being shown, the ad closing and a new
 * force-close config.
 */
package interstitial

import config.InterstitialConfigForceClose

sealed class InterstitialEvent {
    data class Shown(val ad: InterstitialAd2) : InterstitialEvent()
    data object Closed : InterstitialEvent()
    data class UpdateConfig(val config: InterstitialConfigForceClose) : InterstitialEvent()
}
