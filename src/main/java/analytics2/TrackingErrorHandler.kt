package analytics2

import kotlinx.coroutines.flow.FlowCollector
import analytics4.AnalyticsModule
import tracking.TrackingEvent

internal class TrackingErrorHandler(private val adapter: AnalyticsAdapter) {

    /**
     * Its parameters match the shape of a flow catch handler. It only logs the cause with the
     * adapter name and emits nothing to the collector, so no fallback events are produced.
     */
    suspend operator fun invoke(collector: FlowCollector<TrackingEvent>, cause: Throwable) {
        AnalyticsModule.instance.fine { "Tracking error ${cause.message} to ${adapter.name}" }
    }
}
