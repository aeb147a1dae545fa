/*
 * Runs a callback once on the main looper after a fixed delay, logging at FINE just before it.
 */
package app.ads.timers

import android.os.Handler
import android.os.Looper
import logging.Logger2
import java.util.logging.Level

/**
 * Calls [callback] once on the main thread, [durationMs] after [start]; [stop] cancels a pending call.
 */
class OneTimeTimer(
    private val durationMs: Long,
    private val logger: Logger2,
    private val callback: () -> Unit
) {
    private val handler = Handler(Looper.getMainLooper())
    private val fire = Runnable {
        logger.log(Level.FINE, "[Timer] fired after $durationMs ms")
        callback()
    }

    fun start() {
        // Clearing first makes start restart the countdown instead of queuing a second call.
        handler.removeCallbacks(fire)
        handler.postDelayed(fire, durationMs)
    }

    fun stop() {
        handler.removeCallbacks(fire)
    }
}
