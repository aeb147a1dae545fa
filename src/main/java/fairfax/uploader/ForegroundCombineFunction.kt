/*
 * Combines the interval with the foreground flag: 30 and true give 30, while 30 and false give
 * null.
 */
package fairfax.uploader

/** The send interval while the app is in the foreground, else null (no timer). */
class ForegroundCombineFunction : suspend (Int, Boolean) -> Int? {
    override suspend fun invoke(serverSyncTime: Int, foreground: Boolean): Int? =
        if (foreground) serverSyncTime else null
}
