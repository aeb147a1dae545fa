/*
 * Exposes an ad unit switch's read-only settings: its two enable flags, the second unit id, an
 * impression count and a timeout.
 */
package ads.network

/**
 * A MAX ad unit's switch as the banner config gives it: on or off, the second ad unit, after how many impressions
 * it is switched to and after how many seconds back.
 */
interface AdUnitParams {
    val isEnabled: Boolean
    val adUnitIdSwitchEnabled: Boolean
    val adUnitIdSecond: String
    val adUnitIdSwitchImpressionsCount: Int
    val adUnitIdSwitchBackTimeoutSeconds: Long
}
