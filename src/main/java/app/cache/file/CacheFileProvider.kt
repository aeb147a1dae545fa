/*
 * Builds cache paths without touching the disk: the root, a campaign folder, a folder named after
 * the part, then a file inside it.
 */
package app.cache.file

import android.content.Context
import campaign.cache.state.CachePart
import java.io.File

/**
 * Where cached campaigns live: one folder per campaign under the app's files, one sub-folder per
 * cache part.
 */
internal class CacheFileProvider(context: Context) {
    val root: File = File(context.filesDir, "lanvitec_cache")

    fun campaignDir(campaignId: String): File = File(root, campaignId)

    /**
     * Only paths are built here; CacheStateMapper.write creates the campaign folder when it first
     * writes the state.
     */
    fun fileFor(campaignId: String, cachePart: CachePart): File = File(campaignDir(campaignId), cachePart.name)

    fun fileFor(campaignId: String, cachePart: CachePart, fileName: String): File =
        File(fileFor(campaignId, cachePart), fileName)
}
