/*
 * Holds all campaign fields as one value, which the interstitial, rewarded and main wrappers
 * delegate to.
 */
package playable2

import ads.lanvitec.AdType

/**
 * Data-class equality compares the URL lists and template map by content.
 */
data class PlayableCampaignInfoImpl(
    override val id: String,
    override val weight: Int?,
    override val appPackageName: String,
    override val clickUrl: String,
    override val impressionUrl: String,
    override val type: AdType,
    override val campaignUrl: String,
    override val templateParams: Map<String, Any>,
    override val commonCacheUrls: List<String>,
    override val landscapeCacheUrls: List<String>,
    override val portraitCacheUrls: List<String>,
) : PlayableCampaignInfo
