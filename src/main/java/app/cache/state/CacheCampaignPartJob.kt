/*
 * Downloads every part of one campaign into temp files in a freshly emptied folder, then records
 * which file holds each part in the campaign's saved cache state. invoke runs cacheParts and
 * deletes the folder whenever the result is a Failure or an exception escapes. Parts download one
 * after another on the io dispatcher through CacheUrlWithRetry, and the first failed part ends the
 * run.
 */
package app.cache.state

import app.cache.CacheResult
import app.flow2.AppDispatchers
import app.utils.safeDelete
import campaign.cache.state.CachePart
import campaign.cache.state.CacheResources
import bratazo.LanviTecModule as logger
import kotlinx.coroutines.withContext
import java.io.File

internal class CacheCampaignPartJob(private val repository: CacheStateRepositoryImpl,
                                    private val campaignId: String,
                                    private val campaignRef: CachePart,
                                    private val parts: List<String>) {
  suspend operator fun invoke(): CacheResult {
    logger.d("[Cache][Repository] Start cache ${campaignRef.name}")
    return try {
      cacheParts()
    } catch (e: Throwable) {
      // Any Throwable from cacheParts becomes a Failure without a code, so the folder cleanup
      // below runs for it too.
      CacheResult.Failure(null)
    }.also { result ->
      // On any failure the partially loaded campaign folder is removed
      if (result is CacheResult.Failure) {
        logger.w("[Cache][Repository] Failed. Delete loaded files: ${campaignRef.name}, $campaignId")
        repository.fileProvider.fileFor(campaignId, campaignRef).safeDelete()
      }
    }
  }

  private suspend fun cacheParts(): CacheResult {
    val parentFile = repository.fileProvider.fileFor(campaignId, campaignRef)
    // Clears files from an earlier run before recreating the folder, so the folder holds only this
    // run's temp files.
    parentFile.safeDelete()
    parentFile.mkdirs()
    val content = mutableMapOf<String, String>()
    parts.forEach { partId ->
      val file = withContext(AppDispatchers.io) {
        File.createTempFile("part", null, parentFile)
      }
      // The name is recorded before the download, but the map is only saved after every part
      // succeeds.
      content[partId] = file.name
      val result = withContext(AppDispatchers.io) {
        CacheUrlWithRetry(repository, partId, file).invoke()
      }
      if (result is CacheResult.Failure) {
        // Returning early skips saving the state, and invoke then deletes the folder.
        return result
      }
    }
    // The state is loaded only after all downloads finish, and only this part's resources are
    // passed to withResources.
    val state = repository.loadCampaignCacheState(campaignId)
    val resources = CacheResources(campaignId, campaignRef, content)
    withContext(AppDispatchers.io) {
      repository.saveCampaignCacheState(state.withResources(campaignRef, resources))
    }
    logger.d("[Cache][Repository] Successfully cached: ${campaignRef.name}")
    return CacheResult.Success
  }
}
