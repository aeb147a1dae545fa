/*
 * One handler on the main looper queues every block; post returns at once, even when called from
 * the main thread.
 */
package app.coroutine

import android.os.Handler
import android.os.Looper

/** Runs view work on the main thread, after the work already posted there. */
object MainThreadRunner {
    private val handler = Handler(Looper.getMainLooper())

    fun post(block: () -> Unit) {
        handler.post(block)
    }
}
