/*
 * Forwards only event code 101; RetryTimeoutImpl chains this filter so that only this event resets
 * its timeout.
 */
package app.mirevel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class EventFilterFlow(
    private val source: Flow<Int>
) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        source.collect {
            when(it) {
                101 -> {
                    collector.emit(it)
                }
            }
        }
    }
}
