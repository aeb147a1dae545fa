/*
 * Filters an Int flow down to the value 100. Each collection subscribes to the source anew, and
 * every other value is discarded without reaching the downstream collector.
 */
package interstitial

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PauseTriggerFlow(private val source: Flow<Int>) : Flow<Int> {

    override suspend fun collect(collector: FlowCollector<Int>) {
        source.collect(
            PauseTriggerCollector(collector)
        )
    }

    // Passes only the value 100.
    private class PauseTriggerCollector(
        private val collector: FlowCollector<Int>
    ) : FlowCollector<Int> {

        override suspend fun emit(value: Int) =
            if (value == 100) collector.emit(value)
            else Unit
    }
}
