/*
 * Passes on only those (state, activity) pairs from the shared event stream whose state code is in
 * the given array; collecting it collects the upstream through a filtering collector.
 */
package lifecycle

import android.app.Activity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharedFlow

class StateFilteredFlow(
    private val upstream: SharedFlow<Pair<Int, Activity>>,
    private val states: IntArray
) : Flow<Pair<Int, Activity>> {

    private class FilteredCollector<T>(
        private val downstream: FlowCollector<T>,
        private val states: IntArray
    ) : FlowCollector<T> {

        override suspend fun emit(value: T) {
            val entityState = (value as Pair<Int, Activity>).first
            // An empty states array lets no event through, unlike searchActivity where empty
            // matches all.
            if (states.contains(entityState)) {
                downstream.emit(value)
            }
        }
    }

    override suspend fun collect(collector: FlowCollector<Pair<Int, Activity>>) {
        upstream.collect(FilteredCollector<Pair<Int, Activity>>(collector, states))
    }
}
