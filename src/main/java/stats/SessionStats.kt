package stats

import app.session.SessionTracker
import lifecycle.session.HeartbeatSessionTrackerImpl
import lifecycle.session.SessionRelayPreferences

/**
 * Session statistics the experiments read: the session, its heartbeat and the stored session
 * values.
 */
internal class SessionStats(
    val session: SessionTracker,
    val heartbeat: HeartbeatSessionTrackerImpl,
    val prefs: SessionRelayPreferences,
)
