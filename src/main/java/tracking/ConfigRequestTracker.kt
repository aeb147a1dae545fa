/*
 * Builds one config_request event per call, with the result name, both metrics as strings and the
 * issue, and sends it through AnalyticsTracker.
 */
package tracking

import com.google.gson.JsonObject
import com.lorrafen.analytics.event.AnalyticsEvent
import config.ConfigRequester
import request.ConfigRequestEvent

/**
 * Reports config requests that did not run to the end to analytics.
 */
internal class ConfigRequestTracker(@Suppress("UNUSED_PARAMETER") requester: ConfigRequester) {

    private val tracker = AnalyticsTracker()

    fun track(event: ConfigRequestEvent, newMetrics: Any?, metrics: JsonObject?, issue: String?) {
        AnalyticsEvent.AnalyticsEventBuilder("config_request")
            .putParam(event.name, "result")
            .putParam(newMetrics?.toString(), "new_metrics")
            .putParam(metrics?.toString(), "metrics")
            .putParam(issue, "issue")
            .build()
            .sendTo(tracker.analytics.value)
    }
}
