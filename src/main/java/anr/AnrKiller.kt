/*
 * Kills the app, and can relaunch it, when the main thread stays unresponsive. startMonitoring
 * checks config and the daily kill count and may wait for startupTrigger, then posts AnrCheckTask
 * to a worker HandlerThread. Each round posts AnrHeartbeat to the main looper and compares its
 * last-run time with the block timeout. On a kill, the counter is updated before the restart and
 * the process kill.
 */
package anr

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Process
import android.os.SystemClock
import app.anr.AnrKillerConfig
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import logging.LogHolder
import java.io.Closeable
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

class AnrKiller(
    private val context: Context,
    internal val configProvider: () -> AnrKillerConfig,
    private val dailyCounter: AnrDailyCounter,
) : Closeable {

    /**
     * In DEFERRED mode this must be set before the launched coroutine reads it, or monitoring does
     * not start; it is volatile so a value set on another thread is seen.
     */
    @Volatile
    var startupTrigger: CompletableDeferred<Unit>? = null

    private val handlerThread by lazy {
        HandlerThread("MolocoMonitor-Thread").apply { start() }
    }
    internal val mainHandler by lazy { Handler(Looper.getMainLooper()) }
    internal val workerHandler by lazy { Handler(handlerThread.looper) }

    private var lifecycleScope: Job? = null
    internal val heartbeat = AnrHeartbeat()
    internal val lock = ReentrantLock()
    private val running = AtomicBoolean(false)
    private val checkTask by lazy { AnrCheckTask(this) }

    /**
     * Uses uptime, the clock the heartbeat stamps with; for example, a last beat at 10000 and now
     * 15200 gives 5200 ms.
     */
    internal val elapsedSinceHeartbeat: Long
        get() = SystemClock.uptimeMillis() - heartbeat.lastHeartbeat.get()

    override fun close() {
        handlerThread.quitSafely()
    }

    fun startMonitoring(scope: CoroutineScope) {
        scope.launch { startMonitoringInternal() }
    }

    private suspend fun startMonitoringInternal() {
        if (!configProvider.invoke().isEnabled) {
            LogHolder.safety.fine { "[AnrKiller] Disabled by config" }
            return
        }
        // For example, with forceKillLimit 3, a stored count of 3 or more keeps monitoring off.
        if (dailyCounter.count >= configProvider.invoke().forceKillLimit) {
            LogHolder.safety.fine { "[AnrKiller] Disabled by daily limit" }
            return
        }

        LogHolder.safety.fine { "[AnrKiller] try to start..." }

        if (configProvider.invoke().delayMode == DelayMode.DEFERRED) {
            LogHolder.safety.fine { "[AnrKiller] mode DEFERRED await trigger..." }
            val st = startupTrigger
            if (st == null) {
                LogHolder.safety.fine { "[AnrKiller] StartupTrigger not provided" }
                return
            }
            st.await()
        }

        // Only the caller that flips running from false to true posts the check task, so repeated
        // starts never run a second loop.
        if (running.compareAndSet(false, true)) {
            LogHolder.safety.info { "[AnrKiller] Start watching" }
            // Resets the stamp so the first round does not count the time since the heartbeat was
            // constructed.
            heartbeat.lastHeartbeat.set(SystemClock.uptimeMillis())
            workerHandler.post(checkTask)
        } else {
            LogHolder.safety.fine { "[AnrKiller] Already running" }
        }
    }

    fun stopWatching() {
        // AnrCheckTask calls this while already holding lock, which works because ReentrantLock
        // lets the same thread re-enter; holding it keeps the removals from interleaving with a
        // round in progress.
        if (running.compareAndSet(true, false)) {
            lock.withLock {
                workerHandler.removeCallbacksAndMessages(null)
                mainHandler.removeCallbacks(heartbeat)
                LogHolder.safety.info { "[AnrKiller] Stop watching" }
            }
        }
    }

    // Runs on the main thread; the time of its last run shows how long the main thread has been blocked.
    internal inner class AnrHeartbeat : Runnable {
        val lastHeartbeat = AtomicLong(SystemClock.uptimeMillis())

        /**
         * Synchronized so it can only run once the worker gives up the monitor by entering wait,
         * and so notifyAll is called while holding it.
         */
        @Synchronized
        override fun run() {
            lastHeartbeat.set(SystemClock.uptimeMillis())
            (this as Object).notifyAll()
        }
    }

    internal fun killProcess() {
        LogHolder.safety.severe { "[AnrKiller]==============Process kill threshold reached [${elapsedSinceHeartbeat}ms]===============" }
        try {
            // A false result only means the limit was already reached; the kill still goes ahead.
            if (!incrementDailyCounter()) {
                LogHolder.safety.info { "[AnrKiller] Daily limit reached" }
            }
        } catch (e: Exception) {
            LogHolder.safety.severe { "[AnrKiller] incrementDailyCounter failure ${e.javaClass.simpleName} [${elapsedSinceHeartbeat}ms]" }
        } finally {
            restartActivity()
            LogHolder.safety.info { "[AnrKiller] Hard Kill Process [${elapsedSinceHeartbeat}ms]" }
            Process.killProcess(Process.myPid())
        }
    }

    private fun incrementDailyCounter(): Boolean {
        // Increments only below forceKillLimit; for example, with a limit of 3, a count of 2
        // becomes 3 and returns true, while a count of 3 returns false.
        return if (dailyCounter.count < configProvider.invoke().forceKillLimit) {
            dailyCounter.count = dailyCounter.count + 1
            LogHolder.safety.fine { "[AnrKiller] anrKillDailyEvents incremented [${dailyCounter.count}]" }
            true
        } else {
            false
        }
    }

    private fun restartActivity() {
        if (configProvider.invoke().appRestart) {
            LogHolder.safety.info { "[AnrKiller] restartActivity()" }
            // Without a launch intent or component the restart is skipped; makeRestartActivityTask
            // relaunches the launcher activity as the root of a cleared task.
            val launchIntent = context.packageManager.getLaunchIntentForPackage(context.packageName)
            val component = launchIntent?.component
            if (component != null) {
                context.startActivity(Intent.makeRestartActivityTask(component))
            }
        } else {
            LogHolder.safety.info { "[AnrKiller] restartActivity skipped by config" }
        }
    }

}
