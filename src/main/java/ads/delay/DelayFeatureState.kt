/*
 * Holds the delay status of banner, interstitial and rewarded ads, each starting as Delayed.
 */
package ads.delay

data class AdShowDelayFeatureState(
    val isBannedDelayed: DelayStatus = DelayStatus.Delayed,
    val isInterstitialDelayed: DelayStatus = DelayStatus.Delayed,
    val isRewardedDelayed: DelayStatus = DelayStatus.Delayed,
)
