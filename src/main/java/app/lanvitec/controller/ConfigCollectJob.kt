/*
 * Feeds each config emission into the controller: the main, rewarded and interstitial settings are
 * replaced, the cache is recycled when the whole config has changed, and the controller then
 * refreshes and starts its tracker, reporter and events handler. ConfigCollectJob.run collects the
 * flow with a ConfigEmitter, and emit performs these steps in a fixed order for every value it
 * receives.
 */
package app.lanvitec.controller

import cache.CacheAction
import com.lorrafen.lanvitec.controller.LanviTecControllerImpl
import lanvitec.config.ConfigSettings
import lanvitec.config.LanviTecConfig
import kotlinx.coroutines.flow.FlowCollector
import bratazo.LanviTecModule
import java.util.logging.Level
import kotlin.collections.emptyMap

class ConfigCollectJob(private val controller: LanviTecControllerImpl) {

    // The config flow never completes, so this only returns by cancellation.
    suspend fun run() {
        controller.configFlowProviders.configUpdates
            .collect(ConfigEmitter(controller))
    }

    /**
     * Applies one LanviTecConfig; each run block inside emit is the standard scope function and
     * only keeps its locals apart.
     */
    class ConfigEmitter(private val controller: LanviTecControllerImpl) : FlowCollector<LanviTecConfig> {
        override suspend fun emit(value: LanviTecConfig) {
            run {
                val mainConfig = value.mainConfig
                controller.mainSettings.currentConfig = mainConfig
                // Guarded so the message string is built only when logging is enabled.
                if (LanviTecModule.logger.isEnabled) {
                    LanviTecModule.logger.delegate.log(
                        Level.INFO, "[MainProvider] Config received. Enabled: " +
                                mainConfig.isEnabled + ", \n\tcampaigns: " + mainConfig.campaigns.map { it.id })
                }
            }
            run {
                val selector = controller.rewardedSelector
                val config = value.rewardedConfig
                selector.config = config
                // In RANDOM mode the stored impressions are reset to an empty map and a campaign
                // is picked again from activeConfig(), which is read only after the new config is
                // assigned above.
                if (config.mode == ConfigSettings.Mode.RANDOM) {
                    selector.saveImpressions(emptyMap())
                    selector.randomPicker.value.pick(selector.activeConfig().campaigns)
                }
                if (LanviTecModule.logger.isEnabled) {
                    LanviTecModule.logger.delegate.log(
                        Level.INFO, selector.placement + " Config received. Enabled: " +
                                config.isEnabled + ", mode: " + config.mode + "\n\tcampaigns: " + config.campaigns.map { it.id })
                }
            }
            run {
                val selector = controller.interstitialSelector
                val config = value.interstitialConfig
                selector.config = config
                // Same reset and re-pick as for the rewarded selector, here for the interstitial
                // placement.
                if (config.mode == ConfigSettings.Mode.RANDOM) {
                    selector.saveImpressions(emptyMap())
                    selector.randomPicker.value.pick(selector.activeConfig().campaigns)
                }
                if (LanviTecModule.logger.isEnabled) {
                    LanviTecModule.logger.delegate.log(
                        Level.INFO, selector.placement + " Config received. Enabled: " +
                                config.isEnabled + ", mode: " + config.mode +
                                "\n\tcampaigns: " + config.campaigns.map { it.id })
                }
            }
            run {
                val settings = controller.cacheController
                // Compared by equals, so a repeated identical config skips the clearing and
                // recycling, though the refresh and start calls below still run.
                if (settings.lastConfig != value) {
                    settings.lastConfig = value
                    val errorCounter = settings.errorCounter
                    val thresholds = value.cacheErrorCountConfig
                    // Thresholds are reassigned and logged only when they differ from the
                    // counter's current ones.
                    if (errorCounter.config != thresholds) {
                        errorCounter.config = thresholds
                        if (LanviTecModule.logger.isEnabled) {
                            LanviTecModule.logger.delegate.log(
                                Level.CONFIG, "[CacheErrorCount] Config received:\n\tAnalyticsThreshold: " +
                                        thresholds.analyticsThreshold + "\n\tSkipThreshold: " + thresholds.skipThreshold)
                        }
                    }
                    settings.campaignsCache.clear()
                    if (LanviTecModule.logger.isEnabled) {
                        LanviTecModule.logger.delegate.log(Level.FINE, "Recycling campaigns cache requested")
                    }
                    // lastConfig is the value just stored, so Recycle carries the new config
                    // together with the current cache state.
                    settings.dispatch(CacheAction.Recycle(settings.lastConfig, settings.cacheState))
                }
            }

            // Runs on every emission, including unchanged configs, after all the settings above
            // are applied.
            controller.refresh()
            controller.tracker.start()
            controller.reporter.start()
            controller.eventsHandler.start()
        }
    }
}
