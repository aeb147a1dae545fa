/*
 * Turns the main-thread heartbeat delays measured by MainThreadMonitor into ANR reports. A delay
 * of 5000 ms or more produces an AnrReport for the callback, with the time since the last
 * heartbeat and the main thread's stack, but only once per heartbeat value. Shorter delays are
 * only logged, at a severity that rises with the delay.
 */
package anr

import android.os.Looper
import android.os.SystemClock

import logging.LogHolder

import java.util.concurrent.atomic.AtomicLong

class AnrDetector(
    private val callback: (AnrReport) -> Unit,
) : MainThreadMonitor() {

    /**
     * Holds the heartbeat value last reported, so repeated long-delay checks during one hang
     * produce a single report.
     */
    private val lastSeenTicks = AtomicLong(0)

    fun checkDelay(delayMs: Long) {
        if (delayMs >= 5000L) {
            val lastSeen = lastSeenTicks.get()
            val now = heartbeat.lastHeartbeat.get()
            if (lastSeen == now) {
                return
            }

            lastSeenTicks.set(heartbeat.lastHeartbeat.get())
            // For example, a last heartbeat at 10000 and an uptime of 16500 gives a duration of
            // 6500 ms.
            val durationMs = SystemClock.uptimeMillis() - heartbeat.lastHeartbeat.get()
            val reportStackTrace = Looper.getMainLooper().thread.stackTrace
            val report = AnrReport(
                durationMs = durationMs,
                stack = reportStackTrace,
            )
            callback(report)
            LogHolder.w { "[AnrDetector] ANR detected! Event sent. [${delayMs}ms]" }
        } else {
            // Thresholds are strict: 4500 logs as error, 3000 as warning, 1500 as verbose, and
            // exactly 1000 or less as debug.
            val log: (() -> String) -> Unit = when {
                delayMs > 4000L -> LogHolder::e
                delayMs > 2000L -> LogHolder::w
                delayMs > 1000L -> LogHolder::v
                else -> LogHolder::d
            }
            log {
                "Beating hangs for ${delayMs}ms"
            }
        }
    }
}
