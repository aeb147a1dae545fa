/*
 * A single main-looper Handler, created lazily on the first post, queues each block.
 */
package threading

import android.os.Handler
import android.os.Looper

/**
 * Runs work on the main thread after the caller returns: the custom mediation adapters post their
 * network calls here instead of running them on the mediation SDK's thread.
 */
object ThreadRunner {
    private val handler by lazy { Handler(Looper.getMainLooper()) }

    @JvmStatic
    fun post(block: () -> Unit) {
        // post always queues, even from the main thread, so the block never runs inside the
        // caller.
        handler.post { block() }
    }
}
