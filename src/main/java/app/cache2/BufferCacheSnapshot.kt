/*
 * Cache snapshot backed by a buffered source that is already open, plus optional metadata.
 * source() returns that same source until close() marks the snapshot closed and quietly closes it.
 * Both are synchronized, so a close cannot interleave with a read of the field.
 */
package app.cache2

import app.io.closeQuietly
import java.io.File
import okio.BufferedSource
import okio.FileSystem
import okio.Path
import okio.buffer

internal class BufferCacheSnapshot(
    source: BufferedSource,
    cacheDirectory: File,
    private val metadata: CacheSnapshot.Metadata?
) : CacheSnapshot() {

    init {
        // The directory is only checked here and is not stored.
        require(cacheDirectory.isDirectory) {
            "cacheDirectory must be a directory."
        }
    }

    private var closed = false
    private var source: BufferedSource? = source

    @Synchronized
    override fun close() {
        closed = true
        source?.let { source -> closeQuietly(source) }
    }

    @Synchronized
    override fun source(): BufferedSource {
        // After close, every call fails with IllegalStateException, even though the field still
        // refers to the closed source.
        check(!closed) { "closed" }
        val currentSource = source
        if (currentSource != null) {
            return currentSource
        }

        // No backing file is kept, so this path fails with a NullPointerException.
        val file: Path? = null
        return FileSystem.SYSTEM.source(file!!)
            .buffer()
            .also { bufferedSource -> source = bufferedSource }
    }

    override fun metadata(): CacheSnapshot.Metadata? {
        return metadata
    }
}
