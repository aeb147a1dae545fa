/*
 * Deletes a file or directory tree on the AppDispatchers.io dispatcher, returning any thrown
 * exception as a failed Result.
 */
package app.utils

import app.flow2.AppDispatchers
import java.io.File
import kotlinx.coroutines.withContext

suspend fun File.safeDelete(): Result<Unit> = withContext(AppDispatchers.io) {
    runCatching {
        if (exists()) {
            deleteRecursively()
        }
    }
}
