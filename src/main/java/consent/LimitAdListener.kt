/*
 * Adds limit_ad to each event, with 1 when adInfo.isEnabled is true and 0 otherwise.
 */
package consent

import consent.lat.LatProviderImpl
import app.analytics.listener.AnalyticsEventListener
import com.lorrafen.analytics.event.AnalyticsEvent

class LimitAdListener(
    private val adInfo: LatProviderImpl,
) : AnalyticsEventListener {

    override fun onEvent(builder: AnalyticsEvent.Builder) {
        builder.addInt(if (adInfo.isEnabled) 1 else 0, "limit_ad")
    }
}
