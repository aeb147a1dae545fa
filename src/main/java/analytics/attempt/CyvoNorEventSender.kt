/*
 * Reports one finished ad cycle as an analytics event carrying the ad type, the mediator ad unit
 * when present and the whole ControllerAttemptData serialized by Gson under cycle, then hands the
 * event to the event handler.
 */
package analytics.attempt

import ads.data.ControllerAttemptData
import com.lorrafen.analytics.event.AnalyticsEvent
import com.google.gson.Gson
import analytics2.EventConsumer as EventHandler

internal class CyvoNorEventSender(val eventHandler: EventHandler) {

    companion object {
        private const val AttemptEventName = "ad_attempt_controller"

        /**
         * Shared by every sender and created when the first event is sent.
         */
        val gsonLazy = lazy {
            Gson()
        }
    }

    fun sendAttemptEvent(data: ControllerAttemptData) {
        val builder = AnalyticsEvent.Builder(AttemptEventName, false, false)
        data.impressionId.onEvent(builder)
        builder.addParam(data.adType, "ad_type")
        data.mediatorAdUnit?.let { mediatorAdUnit ->
            builder.addParam(mediatorAdUnit, "adunit")
        }
        builder.addParam(gsonLazy.value.toJson(data, ControllerAttemptData::class.java), "cycle")
        eventHandler.onEvent(builder.build())
    }
}
