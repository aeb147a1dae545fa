package app.cache.restore

import app.cache.state.CacheStateRepositoryImpl
import app.flow2.AppDispatchers
import bratazo.LanviTecModule
import kotlinx.coroutines.withContext

/**
 * Processor that restores the campaign cache
 */
internal class RestoreCacheStateProcessor(
    val repository: CacheStateRepositoryImpl,
) {
    /**
     * Fetches the campaigns that are in cache and restores the cache state of each of them
     */
    suspend fun process() {
        LanviTecModule.outputLog { "[Restore] Task started" }
        val campaigns = repository.getCachedCampaigns()
        LanviTecModule.outputLog { "[Restore] Campaigns in cache: ${campaigns.size}" }
        for (campaign in campaigns) {
            withContext(
                AppDispatchers.ioDispatcher,
            ) { repository.restoreCacheState(campaign) }
        }
    }
}
