/*
 * Cache part for portrait resources, kept in CampaignCacheState.portraitResources.
 */
package campaign.cache.state

object PortraitCachePart : CachePart {
    override val name: String = "portrait"
}
