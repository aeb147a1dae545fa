/*
 * Each collect wraps the given collector in a FilterCollector and subscribes to the upstream, so
 * filtering applies per collection and all other integers are discarded.
 */
package consent4

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Passes on only the value 101.
class FilterFlow(private val upstream: Flow<Int>) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        upstream.collect(FilterCollector(collector))
    }

    class FilterCollector(private val collector: FlowCollector<Int>) : FlowCollector<Int> {
        override suspend fun emit(value: Int) {
            if (value == 101) {
                collector.emit(value)
            }
        }
    }
}
