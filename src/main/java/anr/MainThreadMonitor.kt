/*
 * Holds the shared interval constants and a base monitor that runs MainThreadWatchTask on its own
 * HandlerThread, pinging the main thread with MainThreadHeartbeat each round. The watch task hands
 * each measured delay to the monitor as an AnrDetector.
 */
package anr

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.SystemClock
import logging.LogHolder
import java.io.Closeable
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * Length of one round: the longest wait for a heartbeat, and the target time between round starts.
 */
internal const val CHECK_INTERVAL_MS = 500L
/**
 * Floor on the delay before the next round when the wait used up the whole interval.
 */
internal const val MIN_RETRY_INTERVAL_MS = 100L

abstract class MainThreadMonitor : Monitor, Closeable {

    private val handlerThread by lazy { HandlerThread("MolocoMonitor-Thread").apply { start() } }
    internal val mainHandler by lazy { Handler(Looper.getMainLooper()) }
    internal val workerHandler by lazy { Handler(handlerThread.looper) }

    internal val heartbeat = MainThreadHeartbeat()
    internal val lock = ReentrantLock()
    protected val running = AtomicBoolean(false)
    private val watchTask by lazy { MainThreadWatchTask(this) }

    override fun close() {
        handlerThread.quitSafely()
    }

    override fun startWatching() {
        // Only a false-to-true transition posts the watch task, so repeated calls start one loop.
        if (running.compareAndSet(false, true)) {
            LogHolder.safety.info { "[MainThreadMonitor] Start watching" }
            heartbeat.lastHeartbeat.set(SystemClock.uptimeMillis())
            workerHandler.post(watchTask)
        } else {
            LogHolder.safety.fine { "[MainThreadMonitor] Already running" }
        }
    }

    override fun stopWatching() {
        // Unlike startWatching, this always clears pending work and logs, even when not running;
        // the lock keeps it from interleaving with a round.
        lock.withLock {
            workerHandler.removeCallbacksAndMessages(null)
            running.set(false)
            mainHandler.removeCallbacks(heartbeat)
        }
        LogHolder.safety.info { "[MainThreadMonitor] Stop watching" }
    }

    // Runs on the main thread; the time of its last run shows how long the main thread has been blocked.
    internal inner class MainThreadHeartbeat : Runnable {
        val lastHeartbeat = AtomicLong(SystemClock.uptimeMillis())

        @Synchronized
        override fun run() {
            lastHeartbeat.set(SystemClock.uptimeMillis())
            (this as Object).notifyAll()
        }
    }
}
