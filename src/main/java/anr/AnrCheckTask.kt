/*
 * Runs one watchdog round on the worker thread: it pings the main thread, waits up to
 * CHECK_INTERVAL_MS, then either kills the process or schedules the next round.
 */
package anr

import logging.LogHolder
import kotlin.concurrent.withLock

internal class AnrCheckTask(private val anrKiller: AnrKiller) : java.lang.Runnable {
    override fun run() {
        anrKiller.lock.withLock {
            var waitedMs: Long
            synchronized(anrKiller.heartbeat) {
                // Posting while holding the heartbeat's monitor means its synchronized run cannot
                // notify before the wait begins.
                anrKiller.mainHandler.post(anrKiller.heartbeat)
                val waitStartedMs = System.currentTimeMillis()
                (anrKiller.heartbeat as Object).wait(CHECK_INTERVAL_MS)
                waitedMs = System.currentTimeMillis() - waitStartedMs
            }

            if (anrKiller.elapsedSinceHeartbeat >= anrKiller.configProvider.invoke().anrBlockTimeoutMs) {
                anrKiller.stopWatching()
                anrKiller.killProcess()
            } else {
                LogHolder.safety.config { "[AnrKiller] Main thread response [${anrKiller.elapsedSinceHeartbeat}ms]" }
                // For example, a reply after 50 ms gives the next round in 450 ms, and a full 500
                // ms timeout gives 100 ms.
                anrKiller.workerHandler.postDelayed(
                    this,
                    (CHECK_INTERVAL_MS - waitedMs).coerceAtLeast(MIN_RETRY_INTERVAL_MS)
                )
            }
        }
    }
}
