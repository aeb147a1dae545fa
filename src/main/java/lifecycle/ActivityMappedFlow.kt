/*
 * Turns a state-filtered stream of (state, activity) pairs into a stream of just the activities,
 * by collecting the source through a wrapping collector.
 */
package lifecycle

import android.app.Activity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ActivityMappedFlow(
    private val source: StateFilteredFlow
) : Flow<Activity> {

    private class MappingCollector<T>(
        private val downstream: FlowCollector<Activity>
    ) : FlowCollector<T> {

        override suspend fun emit(value: T) {
            // The state code is dropped, and each emit suspends until the downstream collector has
            // handled the activity.
            val (_, activity) = (value as Pair<Int, Activity>)
            downstream.emit(activity)
        }
    }

    override suspend fun collect(collector: FlowCollector<Activity>) {
        source.collect(MappingCollector<Pair<Int, Activity>>(collector))
    }
}
