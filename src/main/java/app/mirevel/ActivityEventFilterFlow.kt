/*
 * Filters a flow of event-code and activity pairs, forwarding only pairs whose code is 102 and
 * dropping all others unchanged.
 */
package app.mirevel

import android.app.Activity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * First value is event code and second activity instance
 */
class ActivityEventFilterFlow(
    private val source: Flow<Pair<Int, Activity>>
) : Flow<Pair<Int, Activity>> {
    override suspend fun collect(collector: FlowCollector<Pair<Int, Activity>>) {
        source.collect {
            when(it.first) {
                102 -> collector.emit(it)
            }
        }
    }
}
