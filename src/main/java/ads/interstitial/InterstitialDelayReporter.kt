/*
 * Sends one analytics event for an interstitial delay change. Shared fields are added with no
 * impression, then the config state and whichever of the previous and current delays are non-null.
 */
package ads.interstitial

import app.analytics2.AdEventSink
import analytics2.AnalyticsApi
import com.lorrafen.analytics.event.AnalyticsEvent

internal class InterstitialDelayReporter(
    private val analytics: AnalyticsApi,
    private val eventLogger: AdEventSink
) {

    fun reportDelay(config: Config, prevDelay: Long?, curDelay: Long?) {
        val builder = AnalyticsEvent.AnalyticsEventBuilder("ad_ml_interstitial_delay", false, false)
        eventLogger.logEvent(builder, null)
        builder.addParam(config.state, "state")
        builder.bundle.apply {
            if (prevDelay != null) putLong("prev_delay", prevDelay)
            if (curDelay != null) putLong("cur_delay", curDelay)
        }
        val event = builder.build()
        analytics.track(event)
    }
}
