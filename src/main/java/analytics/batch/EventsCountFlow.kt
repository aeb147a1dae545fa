/*
 * Wraps a stream of event counts and checks each value against the controller's current server
 * config before the downstream collector sees it.
 */
package analytics.batch

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class EventsCountFlow(
    private val source: Flow<Long>,
    private val controller: BatchSendEventControllerImpl,
): Flow<Long> {
    override suspend fun collect(collector: FlowCollector<Long>) {
        source.collect(EventsCountFlowCollector(collector, controller))
    }

    // Passes on only counts that reach the configured batch threshold.
    internal class EventsCountFlowCollector(
        private val collector: FlowCollector<Long>,
        private val controller: BatchSendEventControllerImpl,
    ): FlowCollector<Long> {
        override suspend fun emit(value: Long) {
            // The config is read for every count, so a change applies to the next value.
            val serverCheck = controller.configFlow.sharedFlow.value
            // With a threshold of 10, a count of 9 is dropped and a count of 10 passes.
            if (value >= serverCheck.batchThresholdCount) {
                collector.emit(value)
            }
        }
    }
}
