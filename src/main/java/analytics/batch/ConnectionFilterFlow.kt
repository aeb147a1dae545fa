package analytics.batch

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow that passes only the values 101 and 103
 */
class ConnectionFilterFlow(
    private val source: Flow<Int>
) : Flow<Int> {
    /**
     * Only the values 101 and 103 are forwarded, in the order they arrive. Everything else is
     * discarded.
     */
    override suspend fun collect(collector: FlowCollector<Int>) {
        source.collect(ConnectionFilterCollector(collector = collector))
    }

    /**
     * FlowCollector that filters for the values 101 and 103
     */
    class ConnectionFilterCollector(
        private val collector: FlowCollector<Int>
    ) : FlowCollector<Int> {

        override suspend fun emit(value: Int) {
            if (value in listOf(101, 103)) collector.emit(value)
        }
    }
}
