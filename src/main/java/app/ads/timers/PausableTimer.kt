/*
 * Counts running time only and keeps the remainder across pauses; once fired, the timer ignores
 * every later resume.
 */
package app.ads.timers

import android.os.Handler
import android.os.Looper
import android.os.SystemClock

/**
 * Calls [callback] once on the main thread after [durationMs] of running time: it runs only between
 * [resume] and [pause], and a pause keeps the time left for the next resume.
 */
class PausableTimer(durationMs: Long, private val callback: () -> Unit) {
    private val handler = Handler(Looper.getMainLooper())
    private var leftMs = durationMs
    private var resumedAt = -1L
    private var fired = false
    private val fire = Runnable {
        fired = true
        resumedAt = -1L
        callback()
    }

    fun resume() {
        // A resumedAt of -1 means paused; without this check a second resume while running would
        // post the callback twice.
        if (fired || resumedAt >= 0) return
        resumedAt = SystemClock.elapsedRealtime()
        handler.postDelayed(fire, leftMs)
    }

    fun pause() {
        if (resumedAt < 0) return
        handler.removeCallbacks(fire)
        // With 5000 ms left and 2000 ms run, 3000 ms remain; a late pause clamps the rest at 0.
        leftMs = (leftMs - (SystemClock.elapsedRealtime() - resumedAt)).coerceAtLeast(0)
        resumedAt = -1L
    }
}
