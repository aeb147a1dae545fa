/*
 * Filters an Int flow down to the value 101. Every other value returns Unit without emitting, so
 * downstream collectors see nothing until 101 arrives.
 */
package interstitial

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class StartTriggerFlow(private val source: Flow<Int>) : Flow<Int> {

    override suspend fun collect(collector: FlowCollector<Int>) {
        source.collect(
            StartTriggerCollector(collector)
        )
    }

    // Passes only the value 101.
    private class StartTriggerCollector(
        private val collector: FlowCollector<Int>
    ) : FlowCollector<Int> {

        override suspend fun emit(value: Int) =
            if (value == 101) collector.emit(value)
            else Unit
    }
}
