/*
 * Cache snapshot that opens its file lazily: the first source() call opens and buffers the file
 * through the given file system, and later calls reuse it. close() marks it closed and quietly
 * closes the source, if opened, and the extra resource; metadata is never reported.
 */
package app.cache2

import app.io.closeQuietly
import java.io.Closeable
import okio.BufferedSource
import okio.FileSystem
import okio.Path
import okio.buffer

internal class FileCacheSnapshot(
    private val file: Path,
    private val fileSystem: FileSystem,
    private val key: String?,
    private val resource: Closeable?
) : CacheSnapshot() {

    private var closed = false
    private var source: BufferedSource? = null

    @Synchronized
    override fun close() {
        closed = true
        source?.let { source -> closeQuietly(source) }
        // The resource is closed together with the snapshot, so the snapshot owns it once
        // constructed.
        resource?.let { resource -> closeQuietly(resource) }
    }

    @Synchronized
    override fun source(): BufferedSource {
        // Once closed, this throws IllegalStateException, so a closed snapshot never reopens the
        // file.
        check(!closed) { "closed" }
        val currentSource = source
        if (currentSource != null) {
            return currentSource
        }
        return fileSystem.source(file).buffer()
            .also { bufferedSource -> source = bufferedSource }
    }

    override fun metadata(): CacheSnapshot.Metadata? {
        return null
    }
}
