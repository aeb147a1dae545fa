/*
 * Loads a campaign's cache state and, once it is ready, chooses an orientation from which resource
 * sets exist. It then merges the common and orientation-specific cached files into one map and
 * returns it with that orientation. It returns null if the campaign is not ready or if any cached
 * file is missing.
 */
package playable

import campaign.cache.state.CachePart.CommonCachePart
import campaign.cache.state.LandscapeCachePart
import campaign.cache.state.PortraitCachePart
import playable2.PlayableCampaignInfo
import device.orientation.Orientation
import device.orientation.OrientationProvider
import miberio.MibeRioData
import app.cache.state.CacheStateRepositoryImpl
import java.io.File

internal class CacheDataProvider(
    private val repository: CacheStateRepositoryImpl,
    private val pathResolver: OrientationProvider
) {


    suspend fun getCacheData(campaign: PlayableCampaignInfo, placement: String): MibeRioData? {
        val cacheState = repository.loadCampaignCacheState(id = campaign.id)
        if (!cacheState.ready) {
            // Campaign not ready
            return null
        }
        // Landscape is kept when only landscape resources exist or when neither set exists.
        var orientation: Orientation = Orientation.LANDSCAPE

        val portraitResources = cacheState.portraitResources
        val landscapeResources = cacheState.landscapeResources

        // With both sets cached, the device orientation decides; with only portrait resources
        // cached, portrait is forced.
        if (portraitResources != null && landscapeResources != null) {
            orientation = pathResolver.getOrientation()
        } else if (portraitResources != null) {
            orientation = Orientation.PORTRAIT
        }

        val commonResources = cacheState.resourcesFor(cachePart = CommonCachePart)
        val specificResources = cacheState.resourcesFor(
            cachePart = if (orientation == Orientation.PORTRAIT) {
                PortraitCachePart
            } else {
                LandscapeCachePart
            }
        )

        val resourceMap = mutableMapOf<String, Any>()
        // listOfNotNull skips a missing part. The return inside mapValues exits getCacheData, so
        // one missing file discards the whole result. Specific entries are added after common
        // ones, so they overwrite any common entry with the same key.
        listOfNotNull(commonResources, specificResources).forEach { resources ->
            val cachedResources = resources.content.mapValues {
                repository.getCachedFile(resources, it.key) ?: return null
            }
            resourceMap.putAll(cachedResources)
        }

        // Add placements to map
        val mainResource = resourceMap[campaign.campaignUrl]
        if (mainResource != null) {
            // The campaign URL's file is also stored under the placement key, so both keys give
            // the same resource; with no entry for the URL, no placement key is added.
            resourceMap[placement] = mainResource
        }

        return MibeRioData(resourceMap, orientation)
    }

}
