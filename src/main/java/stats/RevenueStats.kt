package stats

import connection.ConnectionProvider
import lifecycle.session.HeartbeatSessionTrackerImpl
import lifecycle.session.SessionHolder

/**
 * Revenue statistics the experiments read, counted per new session and connection.
 */
internal class RevenueStats(
    val sessions: SessionHolder,
    val heartbeat: HeartbeatSessionTrackerImpl,
    val connection: ConnectionProvider,
)
