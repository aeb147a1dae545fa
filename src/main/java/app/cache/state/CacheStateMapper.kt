/*
 * Persists each campaign's cache state as state.json in its folder, one JSON object per part
 * mapping a source url to a file name. read handles a missing or unparsable file by returning a
 * state with every part null. write leaves out absent parts, so a round trip keeps nulls as nulls.
 */
package app.cache.state

import app.cache.file.CacheFileProvider
import campaign.cache.state.CachePart
import campaign.cache.state.CacheResources
import campaign.cache.state.CampaignCacheState
import campaign.cache.state.LandscapeCachePart
import campaign.cache.state.PortraitCachePart
import org.json.JSONObject
import java.io.File

/**
 * Writes a campaign's cache state as JSON in its folder and reads it back: for each part, the map
 * from the part's url to the cached file name.
 */
internal class CacheStateMapper(val fileProvider: CacheFileProvider) {
    /**
     * The fixed list of the three parts that read and write walk through.
     */
    private val parts = listOf(CachePart.CommonCachePart, PortraitCachePart, LandscapeCachePart)

    fun stateFile(campaignId: String): File = File(fileProvider.campaignDir(campaignId), "state.json")

    fun read(campaignId: String): CampaignCacheState {
        val file = stateFile(campaignId)
        val json = if (file.isFile) runCatching { JSONObject(file.readText()) }.getOrNull() else null
        val resources = parts.associateWith { part ->
            json?.optJSONObject(part.name)?.let { content ->
                CacheResources(campaignId, part, content.keys().asSequence().associateWith { content.getString(it) })
            }
        }
        return CampaignCacheState(
            campaignId,
            resources[CachePart.CommonCachePart],
            resources[PortraitCachePart],
            resources[LandscapeCachePart],
        )
    }

    fun write(state: CampaignCacheState) {
        val json = JSONObject()
        parts.forEach { part -> state.resourcesFor(part)?.let { json.put(part.name, JSONObject(it.content)) } }
        val file = stateFile(state.campaignId)
        // Creates the campaign folder on the first write; writeText replaces the whole file each
        // time.
        file.parentFile?.mkdirs()
        file.writeText(json.toString())
    }
}
