/*
 * Runs one clear-cache command. It asks ClearCacheProcessor which cached campaign ids to drop,
 * removes each one's cached state, then resets each one's cache error count. Every removal happens
 * before any reset, and an empty id set ends the run early with nothing changed.
 */
package lanvitec.cache.clear

import app.core.SessionComponents as CacheErrorCount
import campaign.cache.CacheCommand
import bratazo.LanviTecModule
import java.util.logging.Level

internal class ClearCacheProcessContinuation(private val processor: ClearCacheProcessor, private val request: CacheCommand.Clear) {
    suspend fun invoke() {
        val logger = LanviTecModule.module
        logger.log(Level.CONFIG, "[Clear] Task started")

        // Remove cached campaigns that no enabled placement uses, except the protected ones.
        val campaignIdsToRemove =
            processor.getCampaignsToRemove(request.config, request.protectedCampaigns)
        if (campaignIdsToRemove.isEmpty()) {
            logger.log(Level.FINE, "[Clear] Skip: empty list of campaigns")
            return
        }
        for (campaignId in campaignIdsToRemove) {
            logger.log(
                Level.FINE,
                "[Clear] Remove cache for campaign: ".plus(campaignId)
            )
            // If a removal throws, the remaining ids are not removed, and no error counts are
            // reset.
            processor.cacheStateRepository.removeCampaignCache(campaignId)
        }

        // Clear errorCount for all affected campaigns.
        val errorCountController: CacheErrorCount =
            processor.errorCounts
        for (campaignId2 in campaignIdsToRemove) {
            logger.log(Level.CONFIG, "[CacheErrorCount] Reset errorCount for campaign: ".plus(campaignId2))
            // Only ids whose cache was removed above are reset, so campaigns that stay cached keep
            // their error counts.
            errorCountController.sessionManager.resetErrors(campaignId2)
        }
        logger.log(
            Level.CONFIG,
            "[Clear] Cache cleared. Removed campaigns count: " +
                campaignIdsToRemove.size
        )
    }
}
