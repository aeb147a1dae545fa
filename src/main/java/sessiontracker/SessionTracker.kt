/*
 * Adapts the app's session tracker to this interface; instance must be set before it is read, or
 * reading it throws.
 */
package sessiontracker

import app.session.SessionInfo
import kotlinx.coroutines.flow.Flow

/**
 * The app's sessions as the config module follows them; the app start sets [instance].
 */
interface SessionTracker {

    /** Every session and each change of its state. */
    fun observeSessions(): Flow<SessionInfo>

    fun getSession(): CurrentSession

    interface CurrentSession {
        fun asFlow(): Flow<SessionInfo>
        fun isActive(): Boolean
    }

    companion object {
        @Volatile
        lateinit var instance: SessionTracker

        /** Follows the sessions of [tracker]. */
        fun of(tracker: app.session.SessionTracker): SessionTracker = object : SessionTracker {
            override fun observeSessions(): Flow<SessionInfo> = tracker.sessionStateFlow()
            // A new CurrentSession on each call; isActive asks the tracker for its session each
            // time, so it is never stale.
            override fun getSession() = object : CurrentSession {
                // The same tracker stream as observeSessions.
                override fun asFlow(): Flow<SessionInfo> = tracker.sessionStateFlow()
                override fun isActive() = tracker.getSession().isActive
            }
        }
    }
}
