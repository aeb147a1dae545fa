/*
 * Sends an "ad_interstitial_limited" event for a fixed placement when called with a reason and an
 * optional time in milliseconds. The InterstitialEventLogger comes from owner.clock.
 */
package interstitial

import analytics.InterstitialEventLogger
import com.lorrafen.analytics.event.Event
import java.util.concurrent.TimeUnit

class LimitedEventLogger(val owner: InterstitialControllerImpl, val placement: String) :  (String, Long?) -> Unit {
    override fun invoke(reason: String, time: Long?) {
        val logger: InterstitialEventLogger = owner.clock
        val event = Event.Builder("ad_interstitial_limited", false, false)
        logger.eventSink.track(event, null)
        event.param(placement, "placement")
        event.param(reason, "reason")
        time?.also {
            // Converts to whole seconds by truncating, so 2500 becomes 2; with a null time this
            // param is left out.
            event.bundle.putLong("time_1s", TimeUnit.SECONDS.convert(it, TimeUnit.MILLISECONDS))
        }
        event.build().send(logger.eventLogger)
    }
}
