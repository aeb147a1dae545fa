/*
 * Pushes one RewardedConfig into the controller and its sub-components whenever the upstream flow
 * emits; the emitted Int is ignored, so each emission reapplies the same config.
 */
package ads.rewarded2

import adsconfig.RewardedConfig
import adsconfig.toPrebidSettings
import java.util.logging.Level
import kotlinx.coroutines.flow.FlowCollector
import logs.RewardedLog
import ads.delay.ShowDelayConfig

class ConfigApplyCollector (
    private val controller: RewardedControllerImpl,
    private val config: RewardedConfig
) : FlowCollector<Int> {

    override suspend fun emit(value: Int) {
        if (RewardedLog.isEnabled) {
            RewardedLog.logger.log(Level.CONFIG, "Controller: Apply new config")
        }

        controller.settings = config
        controller.config.setEnabled(config.isEnabled)
        controller.cacheTimer.updateConfig(config.cacheTimerConfig)
        controller.mediator.config =
            config.mediatorConfig
        // Prebid takes its own settings type, converted from the config's prebid section.
        controller.prebid.updateConfig(config.prebidConfig.toPrebidSettings())
        controller.postBid.updateConfig(
            config.postBidConfig
        )
        // The price floor policy reads its settings from inside the mediator section, not from a
        // separate field.
        controller.priceFloorPolicy.updateConfig(
            config.mediatorConfig.priceFloorConfig
        )

        controller.adLoader.config = config
        // Only the first-init delay is passed on in this update.
        controller.initDelayController.update(
            ShowDelayConfig.ConfigUpdate(
                rewardedFirstInitDelaySec = config.initDelaySec
            )
        )
    }
}
