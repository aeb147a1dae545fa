package lifecycle.session

import app.session.SessionTracker

import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicReference

import kotlinx.coroutines.Job

internal class HeartbeatSessionTrackerImpl(
    private val sessionConfig: SessionTracker,
    val prefs: SessionRelayPreferences,
) {

    val heartbeatJob = AtomicReference<Job?>(null)

    var intervalMs: Long = 30_000L
        private set
    val listeners: CopyOnWriteArraySet<SessionListener> = CopyOnWriteArraySet()

    /**
     * The new listener is told the current state at once instead of waiting for the next change.
     */
    fun addListener(listener: SessionListener) {
        listeners.add(listener)

        updateInterval()

        listener.onSessionStateChanged(sessionConfig.getSession().state, getTimeSinceHeartbeat())
    }

    // Shortest interval of all listeners, kept between 5 and 30 seconds
    private fun updateInterval() {
        // Example: listener intervals 2000 and 60000 give max(2000, 5000) = 5000 ms; no listeners
        // give 30000.
        intervalMs = listeners.minOfOrNull { it.interval }?.coerceIn(5_000L, 30_000L) ?: 30_000L
    }

    /** Each session state change starts or stops the heartbeat and reaches the listeners. */
    suspend fun onStorageChanged(state: Int) = HeartbeatStateHandler(this).handle(state)

    fun getTimeSinceHeartbeat() =
        System.currentTimeMillis() - prefs.heartbeatTime
}
