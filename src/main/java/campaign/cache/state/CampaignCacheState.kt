/*
 * Immutable cache status of one campaign, with one resource slot per cache part. withResources
 * returns a copy with one slot replaced, and resourcesFor reads a slot. Both throw
 * NoWhenBranchMatchedException for any CachePart other than the three known objects. Because copy
 * builds a new instance, ready is recomputed after each withResources call; it is not updated in
 * place.
 */
package campaign.cache.state

data class CampaignCacheState(
    val campaignId: String,
    val commonResources: CacheResources?,
    val portraitResources: CacheResources?,
    val landscapeResources: CacheResources?
) {

    // We need at least one orientation for cache to be ready
    val ready: Boolean = commonResources != null && (portraitResources != null || landscapeResources != null)

    /**
     * Passing null clears that part, which can turn ready back to false.
     */
    fun withResources(cachePart: CachePart, resources: CacheResources?): CampaignCacheState {
        return when (cachePart) {
            CachePart.CommonCachePart -> copy(commonResources = resources)
            PortraitCachePart -> copy(portraitResources = resources)
            LandscapeCachePart -> copy(landscapeResources = resources)
            else -> throw NoWhenBranchMatchedException()
        }
    }

    fun resourcesFor(cachePart: CachePart): CacheResources? {
        return when (cachePart) {
            PortraitCachePart -> portraitResources
            LandscapeCachePart -> landscapeResources
            CachePart.CommonCachePart -> commonResources
            else -> throw NoWhenBranchMatchedException()
        }
    }
}
