/*
 * Forwards only DENIED consent states from a StateFlow; a StateFlow never completes, so collect
 * suspends until the collecting coroutine is cancelled.
 */
package fairfax.uploader

import consent.ConsentState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow

class PermissionFilterFlow(
    private val source: StateFlow<ConsentState>
) : Flow<ConsentState> {
    override suspend fun collect(collector: FlowCollector<ConsentState>) {
        source.collect { state ->
            if (state == ConsentState.DENIED) {
                collector.emit(state)
            }
        }
    }
}
