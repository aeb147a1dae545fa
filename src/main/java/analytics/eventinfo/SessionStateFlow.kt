package analytics.eventinfo

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow adapter that filters connection state events and only passes through active ones
 */
class SessionStateFlow(
    val sessionState: Flow<Boolean>
) : Flow<Boolean> {

    override suspend fun collect(downstream: FlowCollector<Boolean>) {
        sessionState.collect(SessionStateCollector(downstream))
    }

    /**
     * Collector that filters state events to only emit active ones
     */
    class SessionStateCollector(
        val downstream: FlowCollector<Boolean>
    ) : FlowCollector<Boolean> {

        override suspend fun emit(value: Boolean) {
            // False values are dropped, so a collector using first() waits until a true value
            // arrives.
            if (value) downstream.emit(value)
        }
    }
}
