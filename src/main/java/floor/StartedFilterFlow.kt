/*
 * Flow wrapper that passes on only STARTED values from the source session-state flow, dropping
 * null and every other state. Each collect starts a new collection of the source through a
 * filtering collector.
 */
package floor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import lifecycle.session.SessionRelayState as SessionState

internal class StartedFilterFlow(private val source: Flow<SessionState?>) :
    Flow<SessionState?> {

    override suspend fun collect(collector: FlowCollector<SessionState?>) {
        source.collect(
            FilterCollector(collector)
        )
    }

    private class FilterCollector(private val collector: FlowCollector<SessionState?>) :
        FlowCollector<SessionState?> {

        override suspend fun emit(value: SessionState?) {
            if (value == SessionState.STARTED) {
                collector.emit(value)
            }
        }
    }
}
