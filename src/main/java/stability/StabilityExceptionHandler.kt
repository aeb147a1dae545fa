/*
 * Writes crash facts through the tracker's storage, then hands the error to the earlier handler,
 * if there is one.
 */
package stability

import f4.MemoryData

/**
 * Records a crash for the next run (its time, the thread count and memory, and that the run ended
 * in a crash), then passes it on to the handler that was installed before.
 */
internal class StabilityExceptionHandler(
    private val tracker: StabilityTracker,
    private val previous: Thread.UncaughtExceptionHandler?
) : Thread.UncaughtExceptionHandler {

    override fun uncaughtException(thread: Thread, error: Throwable) {
        // runCatching keeps a failure while recording from stopping the error from reaching the
        // previous handler.
        runCatching {
            val storage = tracker.storage
            storage.lastCrashTime = System.currentTimeMillis()
            storage.sessionInterrupted = true
            // commit, unlike apply, writes before it returns, while the process is still alive.
            storage.preferences.edit().putInt("crash_thread_count", Thread.activeCount())
                .putString("crash_memory_data", storage.gson.toJson(MemoryData.current())).commit()
        }
        previous?.uncaughtException(thread, error)
    }
}
