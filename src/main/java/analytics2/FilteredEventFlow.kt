/*
 * Wraps a tracking event flow so that a collector only sees the events the adapter accepts.
 * Rejected events are skipped without ending the flow, and each collect call collects the source
 * again.
 */
package analytics2

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import tracking.TrackingEvent

internal class FilteredEventFlow(
    private val source: Flow<TrackingEvent>,
    private val adapter: AnalyticsAdapter
) : Flow<TrackingEvent> {

    override suspend fun collect(collector: FlowCollector<TrackingEvent>) {
        source.collect { event ->
            if (adapter.accepts(event)) {
                collector.emit(event)
            }
        }
    }
}
