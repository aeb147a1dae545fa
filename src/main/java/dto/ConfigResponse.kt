/*
 * Holds the parsed config: an optional placement each for interval, rewarded and interstitial
 * campaigns, plus two optional numbers.
 */
package dto

import playable2.InterstitialCampaignInfo
import playable2.IntervalCampaignInfo
import playable2.RewardedCampaignInfo

/**
 * The served cross-promo config, read into its placements. Flags (0 off, else on) and numbers are
 * null where the config has none; the mapping reads them with defaults.
 */
class ConfigResponse(
    val main: Placement<IntervalCampaignInfo>?,
    val rewarded: Placement<RewardedCampaignInfo>?,
    val interstitial: Placement<InterstitialCampaignInfo>?,
    val openSession: Int?,
    val cmOver: Int?,
) {
    /**
     * Pairs a placement's on/off flag with its campaigns of one type, and either may be absent.
     */
    class Placement<CampaignType>(val enabled: Int?, val campaigns: List<CampaignType>?)
}
