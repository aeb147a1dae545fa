/*
 * Cache part for landscape resources, kept in CampaignCacheState.landscapeResources.
 */
package campaign.cache.state

object LandscapeCachePart : CachePart {
    override val name: String = "landscape"
}
