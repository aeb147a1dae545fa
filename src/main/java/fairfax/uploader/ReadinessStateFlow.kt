/*
 * Exposes a ReadinessState StateFlow as a stream of isReady flags; like any StateFlow collection,
 * it runs until cancelled.
 */
package fairfax.uploader

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow
import readiness.ReadinessState

class ReadinessStateFlow(
    private val source: StateFlow<ReadinessState>
) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source
            .collect { state ->
                collector.emit(state.isReady)
            }
    }
}
