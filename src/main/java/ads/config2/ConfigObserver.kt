/*
 * Base for classes notified of each config change, with helpers that turn enabled flags, bid
 * settings and floor settings into log text.
 */
package ads.config2

import bid.BidConfig
import app.config3.FloorConfig

internal abstract class ConfigObserver {
    abstract fun onConfigChanged(config: AdsConfig)

    companion object {
        fun describeEnabled(enabled: Boolean): String = if (enabled) "enabled" else "disabled"
        // Disabled settings yield only "disabled"; step 5 with priority 2 gives "enabled, step=5,
        // priority=2".
        fun describeSettings(settings: BidConfig): String {
            return if (!settings.isEnabled) {
                return describeEnabled(settings.isEnabled)
            } else {
                describeEnabled(settings.isEnabled) +
                        ", step=${settings.params.step}, priority=${settings.params.priority}"
            }
        }
        // Delay times are comma-joined inside brackets, so [100, 200] prints as
        // delay_time=[100,200].
        fun describeFloorConfig(settings: FloorConfig): String {
            return if (!settings.isEnabled) {
                return describeEnabled(settings.isEnabled)
            } else {
                describeEnabled(settings.isEnabled) +
                        ", floors=${settings.floors}, cycleMode=${settings.cycleMode}" +
                        ", postBidMode=${settings.postBidMode}, delay_time=[${settings.delayTimes.joinToString(",")}]"
            }
        }
    }
}
