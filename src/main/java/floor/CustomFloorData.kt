/*
 * Snapshot of custom floor state that writes itself into analytics events. It writes the floor
 * price when a bid result exists and multi ad unit is off, and otherwise writes -1.
 */
package floor

import app.analytics.listener.AnalyticsEventListener
import bid.BidResult
import com.lorrafen.analytics.event.AnalyticsEvent.AnalyticsEventBuilder

internal data class CustomFloorData(
    val value: BidResult?,
    val isEnabled: Boolean,
    val isMultiAdUnitEnabled: Boolean
) : AnalyticsEventListener {

    override fun onEvent(builder: AnalyticsEventBuilder) {
        if (value != null && !isMultiAdUnitEnabled) {
            builder.params.putDouble("custom_floor", value.price)
        } else {
            builder.put(-1, "custom_floor")
        }
    }

    companion object {
        /**
         * Both presets hold no value, so both report -1. They differ only in isEnabled.
         */
        val DEFAULT = CustomFloorData(null, false, false)
        val ENABLED_MULTI_OFF = CustomFloorData(null, true, false)
    }
}
