/*
 * Reports each interstitial ad request as an analytics event. Shared fields are added with no
 * impression, then the passed ImpressionTracker fills the rest before the event is tracked on
 * eventSink.
 */
package ads.interstitial

import app.analytics2.AdEventLogger
import analytics2.AnalyticsManager
import analytics.attempt.CyvoNorEventSender
import com.lorrafen.analytics.event.AnalyticsEvent
import delay.DelayTracker
import app.di.DefaultDependencies
import app.ads.predicted.ImpressionTracker
import ads.analytics.AnalyticsEventTracker
import app.utils.Clock

internal class InterstitialRequestReporter(
    private val config: CyvoNorEventSender,
    dependencies: DefaultDependencies
) : AnalyticsEventTracker(dependencies.clock) {

    private val clock: Clock = dependencies.networkClient
    private val sessionState: DelayTracker = dependencies.scheduler

    private var startTime = 0L

    private val eventSink: AnalyticsManager = dependencies.clock
    private val eventLogger: AdEventLogger = dependencies.settings

    fun logRequest(properties: ImpressionTracker) {
        // Records the request time on every call, so a later request overwrites it.
        startTime = clock.now()
        val builder = AnalyticsEvent.AnalyticsEventBuilder("ad_interstitial_request", false, false)
        eventLogger.logEvent(builder, null)

        // Runs after logEvent, so the tracker-supplied params are added last.
        properties.populate(builder)
        builder.build().track(eventSink)
    }
}
