/*
 * Cacheable campaign that also carries a campaign URL and template parameters.
 */
package playable2

sealed interface PlayableCampaignInfo : CacheableCampaignInfo {
    val campaignUrl: String
    val templateParams: Map<String, Any>
}
