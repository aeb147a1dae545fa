/*
 * Runs one watch round on the worker thread: it pings the main thread, waits up to
 * CHECK_INTERVAL_MS, reports the delay since the last heartbeat, then reschedules itself.
 */
package anr

import android.os.SystemClock
import kotlin.concurrent.withLock

internal class MainThreadWatchTask(private val monitor: MainThreadMonitor) : Runnable {
    override fun run() {
        monitor.lock.withLock {
            var waitedMs: Long
            synchronized(monitor.heartbeat) {
                monitor.mainHandler.post(monitor.heartbeat)
                val waitStartedMs = System.currentTimeMillis()
                (monitor.heartbeat as Object).wait(CHECK_INTERVAL_MS)
                waitedMs = System.currentTimeMillis() - waitStartedMs
            }

            // Measured on uptime like the heartbeat stamp, so a heartbeat that ran during the wait
            // gives a small value.
            val delayMs = SystemClock.uptimeMillis() - monitor.heartbeat.lastHeartbeat.get()
            (monitor as AnrDetector).checkDelay(delayMs)

            monitor.workerHandler.postDelayed(
                this,
                (CHECK_INTERVAL_MS - waitedMs).coerceAtLeast(MIN_RETRY_INTERVAL_MS)
            )
        }
    }
}
