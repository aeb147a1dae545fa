/*
 * Adds portrait, landscape and common lists of URLs to cache.
 */
package playable2

sealed interface CacheableCampaignInfo : CampaignInfo {
    val portraitCacheUrls: List<String>
    val landscapeCacheUrls: List<String>
    val commonCacheUrls: List<String>
}
