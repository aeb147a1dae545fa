/*
 * Caches a campaign's files part by part and does nothing while offline. The common part goes
 * first, then one orientation part chosen from the device's orientation. A part whose resources
 * are already recorded is skipped, and every other part runs a part job. The first failure counts
 * an error for the campaign in the session and stops.
 */
package app.cache.loader

import app.cache.CacheResult
import app.cache.state.CacheCampaignPartJob
import app.cache.state.CacheStateRepositoryImpl
import app.core.SessionComponents
import bratazo.LanviTecModule
import campaign.cache.CacheCommand
import campaign.cache.state.CachePart
import campaign.cache.state.LandscapeCachePart
import campaign.cache.state.PortraitCachePart
import connection.ConnectionManager
import device.orientation.Orientation
import device.orientation.OrientationProvider

/**
 * Caches one campaign: its common part, then the part for the device's orientation (the other
 * orientation when the campaign has none for it). Parts already cached are skipped.
 */
internal class CacheCampaignLoader(
    private val repository: CacheStateRepositoryImpl,
    private val orientationProvider: OrientationProvider,
    private val dependencies: SessionComponents,
    private val connectionManager: ConnectionManager,
) {
    suspend fun process(command: CacheCommand.Cache) {
        val campaign = command.campaignInfo
        LanviTecModule.outputLog { "[Store] Task started: ${campaign.id}" }
        // Returns before any state is read or error counted, so being offline is not treated as a
        // failure.
        if (!connectionManager.isNetworkAvailable()) {
            LanviTecModule.outputLog { "[Store] Skip: no connection" }
            return
        }
        val portrait = PortraitCachePart to campaign.portraitCacheUrls
        val landscape = LandscapeCachePart to campaign.landscapeCacheUrls
        val (first, second) =
            if (orientationProvider.getOrientation() == Orientation.PORTRAIT) portrait to landscape else landscape to portrait
        // Example: the device is in landscape, the campaign has no landscape urls but has portrait
        // ones, so first is the empty landscape pair and portrait is cached instead. When both
        // lists are empty, the second, empty one still goes to the job.
        val specific = if (first.second.isNotEmpty()) first else second
        for ((part, urls) in listOf<Pair<CachePart, List<String>>>(CachePart.CommonCachePart to campaign.commonCacheUrls, specific)) {
            if (repository.loadCampaignCacheState(campaign.id).resourcesFor(part) != null) continue
            val result = CacheCampaignPartJob(repository, campaign.id, part, urls).invoke()
            // Stops at the first failed part, so a failed common part leaves the orientation part
            // uncached.
            if (result is CacheResult.Failure) {
                dependencies.sessionManager.incrementErrors(campaign.id)
                LanviTecModule.outputLog { "[Store] Failed: ${campaign.id}, ${part.name}, code ${result.code}" }
                return
            }
        }
        LanviTecModule.outputLog { "[Store] Cached: ${campaign.id}" }
    }
}
