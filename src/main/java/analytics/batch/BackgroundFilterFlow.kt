/*
 * Passes along only source values equal to 102; each collect wraps the downstream collector in a
 * filtering collector, so the source is collected anew every time.
 */
package analytics.batch

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow for Background value
 */
class BackgroundFilterFlow(
    private val source: Flow<Int>
) : Flow<Int> {

    override suspend fun collect(collector: FlowCollector<Int>) {
        source.collect(BackgroundFilterCollector(collector = collector))
    }

    /**
     * FlowCollector for filter Background value
     */
    class BackgroundFilterCollector(
        private val collector: FlowCollector<Int>
    ) : FlowCollector<Int> {

        override suspend fun emit(value: Int) {
            if (102 == value) collector.emit(value)
        }
    }
}
