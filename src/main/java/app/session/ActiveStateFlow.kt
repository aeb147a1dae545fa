/*
 * Maps a flow of session state codes to booleans: 104 becomes false and every other code true.
 * Values pass through, in order, a private collector that wraps the downstream collector.
 */
package app.session

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ActiveStateFlow(private val source: Flow<Int>) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(ActiveStateCollector(collector))
    }

    private class ActiveStateCollector(private val downstream: FlowCollector<Boolean>) :
        FlowCollector<Int> {
        override suspend fun emit(value: Int) {
            // 104: stopped
            val isActive = if (value == 104) {
                false
            } else {
                true
            }
            downstream.emit(isActive)
        }
    }
}
