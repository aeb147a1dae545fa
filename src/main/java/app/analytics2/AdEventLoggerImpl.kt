/*
 * Enriches an analytics event builder in place: the event recorder and the orientation provider
 * see every event. When an impression is given, the impression adds its own data and a
 * personalized_ads flag is set.
 */
package app.analytics2

import app.events.EventRecorder
import com.lorrafen.ads.NetworkCapabilities2
import com.lorrafen.analytics.event.AnalyticsEvent
import impression.Impression

internal class AdEventLoggerImpl(
    private var adController: NetworkCapabilities2,
    private val eventRecorder: EventRecorder,
    private val orientationParam: OrientationParamProvider,
    private val consentHolder: ConsentHolder
) : AdEventTracker {

    override fun getAdController(): NetworkCapabilities2 = adController

    override fun logEvent(
        event: AnalyticsEvent.AnalyticsEventBuilder,
        impression: Impression?
    ) {
        eventRecorder.onEvent(event)
        orientationParam.onEvent(event)
        if (impression != null) {
            impression.onEvent(event)

            val network = impression.getNetwork()
            // The flag is 1 when the stored consent allows the impression's network by name, else
            // 0; consentHolder must be filled first, since reading an unset lateinit throws
            // UninitializedPropertyAccessException.
            event.putInt(
                if (consentHolder.consentAds.isNetworkAllowed(network.getNetworkName())) 1 else 0,
                "personalized_ads"
            )
        }
    }
}
