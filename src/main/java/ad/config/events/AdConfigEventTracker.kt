/*
 * Sends two ad-config analytics events: a loaded event with a 5-second bucket of the load
 * duration, and an updated event with the issue plus optional config and metrics as one JSON
 * string. Each builder first goes through the shared listener, then is built and sent to the
 * consumer.
 */
package ad.config.events

import android.os.SystemClock

import analytics.time.TimeStep
import analytics.time.TimeStepUtils

import analytics2.Analytics
import analytics2.EventConsumer

import app.analytics.listener.AnalyticsEventListener
import app.analytics.listener.CompositeEventListener

import com.lorrafen.analytics.event.AnalyticsEvent

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.e_2

import config.web.ConfigIssue

internal class AdConfigEventTracker(
    commonInfo: CompositeEventListener
) {

    private val commonInfo: AnalyticsEventListener = commonInfo

    private val clock: EventConsumer = Analytics.factory.getInstance()

    private val lazyGson: Lazy<Gson> = lazy { Gson() }

    fun trackLoadDuration(duration: Long) {
        // The current elapsed-realtime timestamp goes to TimeStepUtils together with the duration
        // to pick the 5-second bucket.
        val timestamp = SystemClock.elapsedRealtime()
        AnalyticsEvent.Builder("ad_config_loaded", false, false)
            .apply {
                commonInfo.onEvent(this)
                putString(
                    TimeStepUtils.getTimeStep(duration, timestamp, TimeStep.STEP_05S),
                    "time_05s"
                )
                build().send(clock)
            }
    }

    fun trackConfigUpdated(issue: ConfigIssue, config: e_2?, metrics: JsonObject?, reportState: ReportState?) {
        // Returns early when this ReportState has already sent; a null state never blocks sending.
        if (reportState?.reported == true) return
        AnalyticsEvent.Builder("ad_config_updated", false, false)
            .apply {
                commonInfo.onEvent(this)
                val params = JsonObject()
                val gson = lazyGson.value
                config?.let { gson.toJsonTree(it)?.let { c -> params.add("triggered", c) } }
                metrics?.let { gson.toJsonTree(it)?.let { m -> params.add("metrics", m) } }
                val json = gson.toJson(params)
                putString(json, "triggered_events")
                put(issue.value, "issue")
                build().send(clock)
                // The state is marked only after sending, so later calls with the same state are
                // skipped.
                if (reportState?.reported == false) {
                    reportState.reported = true
                }
            }
    }
}
