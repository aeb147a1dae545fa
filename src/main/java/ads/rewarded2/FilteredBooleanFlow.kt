/*
 * Wraps a Boolean flow so that collect subscribes upstream through a nested collector, and false
 * emissions never reach the caller's collector.
 */
package ads.rewarded2

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FilteredBooleanFlow(
    private val upstream: Flow<Boolean>
) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Each collect call starts a fresh upstream collection with its own filter.
        upstream.collect(FilteredBooleanCollector(collector))
    }

    // Passes on only true values.
    class FilteredBooleanCollector(
        private val downstream: FlowCollector<Boolean>
    ) : FlowCollector<Boolean> {

        override suspend fun emit(value: Boolean) {
            if (value) {
                downstream.emit(value)
            }
        }
    }
}
