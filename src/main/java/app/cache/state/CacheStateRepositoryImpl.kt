/*
 * Keeps campaign cache states in a concurrent map in front of the JSON files. A load falls back to
 * the file when the campaign is not in memory, and a save writes the file, then the map.
 * restoreCacheState reloads from disk and drops each part whose files fail the validity check.
 * Removal clears the map entry before deleting the folder.
 */
package app.cache.state

import app.cache.file.CacheFileProvider
import app.utils.safeDelete
import campaign.cache.state.CacheResources
import campaign.cache.state.CampaignCacheState
import lanvitec.web.LanviTecRequestManager
import java.io.File
import java.util.concurrent.ConcurrentHashMap

/**
 * The campaign cache: files on disk through [fileProvider], downloads through [store], and the
 * state of every known campaign in [campaignStates] (a campaign is ready to show when its state is).
 */
internal class CacheStateRepositoryImpl(
    val store: LanviTecRequestManager,
    private val mapper: CacheStateMapper,
) {
    val fileProvider: CacheFileProvider get() = mapper.fileProvider

    val campaignStates: MutableMap<String, CampaignCacheState> = ConcurrentHashMap()

    /** Ids of the campaigns with a folder in the cache. */
    fun getCachedCampaigns(): Set<String> =
        fileProvider.root.listFiles()?.filter { it.isDirectory }?.map { it.name }?.toSet().orEmpty()

    fun loadCampaignCacheState(id: String): CampaignCacheState =
        campaignStates[id] ?: mapper.read(id)

    fun saveCampaignCacheState(state: CampaignCacheState) {
        // The file is written first, so if the write throws, the map keeps the previous state.
        mapper.write(state)
        campaignStates[state.campaignId] = state
    }

    /** Reads a cached campaign's state back, keeping only the parts whose files are all there. */
    suspend fun restoreCacheState(campaignId: String) {
        var state = mapper.read(campaignId)
        listOfNotNull(state.commonResources, state.portraitResources, state.landscapeResources).forEach {
            // state is reassigned, so parts removed by earlier checks stay removed.
            if (!CacheValidityCheck(it, this).invoke()) state = state.withResources(it.cachePart, null)
        }
        campaignStates[campaignId] = state
    }

    /** The cached file for [url] in [resources], null when it is not on disk. */
    fun getCachedFile(resources: CacheResources, url: String): File? {
        // A url with no recorded name in the part's map yields null before any disk check.
        val name = resources.content[url] ?: return null
        return fileProvider.fileFor(resources.campaignId, resources.cachePart, name).takeIf { it.isFile }
    }

    suspend fun removeCampaignCache(campaignId: String) {
        // The map entry goes first, so lookups stop seeing the campaign before its files are
        // deleted.
        campaignStates.remove(campaignId)
        fileProvider.campaignDir(campaignId).safeDelete()
    }
}
