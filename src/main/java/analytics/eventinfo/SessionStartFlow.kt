package analytics.eventinfo

import analyticslog.AnalyticsLog
import connection.ConnectionManager
import java.util.logging.Level
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first

/**
 * Flow adapter that, for every event from the source flow, waits for the first active
 * connection state and emits it
 */
class SessionStartFlow(
    val sourceFlow: FlowSwitch,
    val sessionProvider: ConnectionManager
) : Flow<Boolean> {

    override suspend fun collect(downstream: FlowCollector<Boolean>) {
        sourceFlow.collect(SessionStartCollector(downstream, sessionProvider))
    }

    /**
     * Collector that logs the session start and emits the first active connection state
     */
    class SessionStartCollector(
        val downstream: FlowCollector<Boolean>,
        val sessionProvider: ConnectionManager
    ) : FlowCollector<Any> {

        override suspend fun emit(value: Any) {
            val log = AnalyticsLog.log
            if (log.isEnabled) {
                log.logger.log(Level.FINE, "[EventInfoConfig] Session started")
            }
            // Suspends each source event until the connection reports true; first() then cancels
            // the observation, so later state changes are not seen here.
            val state = SessionStateFlow(sessionProvider.observeConnection()).first()
            // The emitted state is always true, since SessionStateFlow passes only true values.
            downstream.emit(state)
        }
    }
}
