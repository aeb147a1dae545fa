/*
 * Builds and sends three banner load analytics events (request, failed, loaded) to the analytics
 * sink taken from the components factory. trackRequest records the clock time as the load start.
 * trackFailed and trackLoaded measure the time from that start to now, so trackRequest must run
 * first for each load; otherwise the time is measured from zero or from an earlier request. Every
 * event gets the common and base params, plus fields from either the impression tracker or the
 * banner info.
 */
package ads.banner2

import ads.analytics.AdTypeEventSource
import ads.analytics.AnalyticsEventTracker
import adcomponents.AdComponentsFactory
import analytics.attempt.CyvoNorEventSender
import analytics2.AnalyticsManager
import app.ads.predicted.AdImpressionTracker
import app.ads.predicted.ImpressionTracker
import app.analytics2.AdEventLogger
import app.utils.Clock
import bannerinfo.BannerInfo
import com.lorrafen.analytics.event.AnalyticsEvent
import impression.ImpressionData
import timing.TimeDiffs
import timing.TimeStep

/**
 * Tracks banner load analytics events.
 */
internal class BannerAnalyticsTracker(
    private val bannerSource: CyvoNorEventSender,
    private val components: AdComponentsFactory
) : AnalyticsEventTracker(components.sink) {

    private val clock: Clock = components.clock
    val sink: AnalyticsManager = components.sink
    val baseParams: AdTypeEventSource = components.baseParams
    val commonParams: AdEventLogger = components.commonParams

    /**
     * Zero until the first trackRequest call; each later request overwrites it.
     */
    private var loadStartTime = 0L

    /**
     * Track ad request event.
     */
    fun trackRequest(impressionTracker: ImpressionTracker) {
        // Stored before the event is built so the failed and loaded events measure from the moment
        // the request was logged.
        loadStartTime = clock.now()
        // The impression tracker must be an AdImpressionTracker; the cast below throws
        // ClassCastException for any other implementation.
        AnalyticsEvent.AnalyticsEventBuilder("ad_banner_request", false, false).also { builder ->
            commonParams.logEvent(builder, null)
            baseParams.onEvent(builder)
            (impressionTracker as AdImpressionTracker).onEvent(builder)
        }
            .build()
            .send(sink)
    }

    /**
     * Track failed ad request event.
     */
    fun trackFailed(impressionTracker: ImpressionTracker) {
        AnalyticsEvent.AnalyticsEventBuilder("ad_banner_failed", false, false).also { builder ->
            commonParams.logEvent(builder, null)
            baseParams.onEvent(builder)
            (impressionTracker as AdImpressionTracker).onEvent(builder)
            // Elapsed time since the latest trackRequest, formatted by TimeDiffs in one-second
            // steps.
            builder.putString(
                TimeDiffs.formatDiff(loadStartTime, clock.now(), TimeStep.STEP_1S),
                "time_1s"
            )
        }
            .build()
            .send(sink)
    }

    /**
     * Track fill ad event.
     */
    fun trackLoaded(
        impressionData: ImpressionData,
        bannerInfo: BannerInfo
    ) {
        // Unlike the other two events, this one passes impressionData to the common logger and
        // adds banner info instead of impression tracker fields.
        AnalyticsEvent.AnalyticsEventBuilder("ad_banner_loaded", false, false).also { builder ->
            commonParams.logEvent(builder, impressionData)
            baseParams.onEvent(builder)
            bannerInfo.onEvent(builder)
            builder.putString(
                TimeDiffs.formatDiff(loadStartTime, clock.now(), TimeStep.STEP_1S),
                "time_1s"
            )
        }
            .build()
            .send(sink)
    }

}
