/*
 * Builds ad analytics events and sends them through the shared AnalyticsManager. The impression
 * and waterfall methods each assemble a builder and pass it to trackEvent, which builds the event
 * and tracks it. A waterfall event first takes the impression's own fields through its onEvent,
 * then adds the ad type, the optional ad unit and the network attempts encoded as JSON.
 */
package ads.analytics

import analytics2.AnalyticsManager
import com.lorrafen.ads.AdNetwork
import com.lorrafen.analytics.event.AnalyticsEvent
import com.google.gson.Gson
import impression.ImpressionData
import waterfall.WaterfallInfo

internal abstract class AnalyticsEventTracker(
    protected val analytics: AnalyticsManager
) {

    // region Publish

    /**
     * Track ad event in particular analytics.
     */
    fun trackEvent(builder: AnalyticsEvent.AnalyticsEventBuilder) {
        builder.build().track(analytics)
    }

    // endregion

    // region Impression

    fun trackImpression(impressionData: ImpressionData, mediator: AdNetwork) {
        val event = AnalyticsEvent.AnalyticsEventBuilder("ad_impression", false, false)
        // Any mediator other than LevelPlay is reported as appLovin.
        event.put(
            if (mediator == AdNetwork.LevelPlay) "ironSource" else "appLovin",
            "ad_platform"
        )
        event.put(impressionData.format, "ad_format")
        // Divides micros by 1,000,000, so 2,500,000 priceMicros is reported as 2.5.
        event.bundle.putDouble("value", (impressionData.priceMicros / 1_000_000.0))
        event.put("USD", "currency")
        trackEvent(event)
    }

    // endregion

    // region Waterfall

    fun trackWaterfall(info: WaterfallInfo) {
        trackEvent(get(info))
    }

    private fun get(info: WaterfallInfo): AnalyticsEvent.AnalyticsEventBuilder {
        val event = AnalyticsEvent.AnalyticsEventBuilder("ad_attempt_waterfall", false, false)
            .also { builder ->
                info.impressionId.onEvent(builder)
            }
        event.put(info.adType, "ad_type")
        // The adunit key is left out when no mediator ad unit is set.
        info.mediatorAdUnit?.let {
            event.put(it, "adunit")
        }
        event.put(
            gson.toJson(info.networkAttempts),
            "waterfall"
        )
        return event
    }

    companion object {
        /**
         * One Gson instance, created on first use, is shared by all trackers.
         */
        private val gson by lazy { Gson() }
    }
}
