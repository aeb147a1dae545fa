/*
 * Holds trigger settings from remote config as nullable lists, so an absent setting stays null.
 * productTriggers maps each key to a list of values of any type.
 */
package triggers

data class TriggerSettingsConfig(
    val interstitialImpression: List<Int>?,
    val interstitialImpressionNs: List<Int>?,
    val interstitialImpressionAll: List<Int>?,

    val interstitialNoFill: List<Int>?,
    val interstitialNoFillNs: List<Int>?,
    val interstitialNoFillAll: List<Int>?,

    val interstitialCacheCountNs: List<Int>?,

    val day: List<Int>?,
    val attributionBy: List<String>?,

    val appTimeSec: List<Int>?,
    val sessionTimeNs: List<Int>?,
    val productTriggers: Map<String, List<Any>>?,
)
