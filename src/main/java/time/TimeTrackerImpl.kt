/*
 * Times the stretches from a session start or merge to the next session change, and folds each one
 * into an in-memory session count and a stored lifetime count. One lock guards the collector,
 * track and getState.
 */
package time

import android.content.Context
import android.os.SystemClock
import app.scope3.ScopeHolder
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import lifecycle.session.SessionHolder
import lifecycle.session.SessionState

/**
 * Counts the seconds spent with a started (or merged) session of [sessionHolder]: since the config
 * triggers were enabled (kept in preferences) and in the current session.
 */
internal class TimeTrackerImpl(context: Context, sessionHolder: SessionHolder) : TimeTracker {

    private val preferences = context.getSharedPreferences("com.lorrafen.ads.TIME_TRACKER", Context.MODE_PRIVATE)
    /**
     * Starts at 0, so a first session with any other id resets the session count.
     */
    private var sessionId = 0
    private var sessionMillis = 0L
    private var activeSince: Long? = null

    init {
        sessionHolder.sessionFlow.onEach { session ->
            synchronized(this) {
                // The old stretch is closed first, so its time reaches the lifetime count even
                // when a new id then resets the session count.
                stop()
                if (session.id != sessionId) {
                    sessionId = session.id
                    sessionMillis = 0L
                }
                if (session.state == SessionState.STARTED || session.state == SessionState.MERGED) {
                    activeSince = SystemClock.elapsedRealtime()
                }
            }
        }.launchIn(ScopeHolder.scope)
    }

    /** Adds the running stretch to the session and lifetime counts. */
    private fun stop() {
        val since = activeSince ?: return
        val passed = SystemClock.elapsedRealtime() - since
        // A stretch from 10_000 to 70_000 of uptime adds 60_000 ms to both counts.
        sessionMillis += passed
        preferences.edit().putLong(KEY_LIFETIME, preferences.getLong(KEY_LIFETIME, 0L) + passed).apply()
        activeSince = null
    }

    /** Enabling the triggers starts the lifetime count afresh. */
    override fun track(event: TimeTrackerEvent) {
        if (event == TimeTrackerEvent.Enabled) {
            // Only the lifetime count restarts; the session count and the open stretch are kept.
            synchronized(this) { preferences.edit().putLong(KEY_LIFETIME, 0L).apply() }
        }
    }

    override suspend fun getState(): TimeTracker.State = synchronized(this) {
        // Includes the open stretch: a stored lifetime of 120_500 plus 4_000 running gives 124
        // seconds, by integer division.
        val running = activeSince?.let { SystemClock.elapsedRealtime() - it } ?: 0L
        TimeTracker.State(
            (preferences.getLong(KEY_LIFETIME, 0L) + running) / 1000,
            (sessionMillis + running) / 1000,
        )
    }

    private companion object {
        const val KEY_LIFETIME = "lifetime_millis"
    }
}
