/*
 * Applies a server AnalyticsConfig to the controller in a fixed order. It emits the server events
 * config to the consent store, then sets or clears the segment parameter and replaces the adjust
 * and fairfax configs. Last, it completes the fairfax init state.
 */
package analytics

import config.AnalyticsConfig
import java.util.logging.Level
import kotlinx.coroutines.flow.update
import analytics4.AnalyticsModule

internal class ServerPropertiesHandler(
    private val controller: AnalyticsControllerImpl
) {
    suspend fun handle(config: AnalyticsConfig) {
        // Configurar server events
        controller.consentStore.sessionEvents.emit(config.serverEventsConfig)
        
        // Procesar fairfax properties config
        handleFairFaxProperties(
            controller = controller,
            analyticsConfig = config
        )
    }
    
    private suspend fun handleFairFaxProperties(
        controller: AnalyticsControllerImpl,
        analyticsConfig: AnalyticsConfig
    ) {
        val deviceProperties = controller.deviceProperties
        val propertiesConfig = analyticsConfig.propertiesConfig
        val log = AnalyticsModule.log
        
        if (log.isEnabled) log.logger.log(Level.FINE, "Server properties received $propertiesConfig")
        
        // Procesar segmentación
        propertiesConfig.segment?.also {
            // A null segment removes segment_ad instead of leaving the earlier value in place.
            deviceProperties.properties.setParam(it, "segment_ad")
        } ?: deviceProperties.properties.removeParam("segment_ad")
        
        // Actualizar configuración de adjust
        controller.adjustTracker.config = analyticsConfig.adjustConfig

        // Actualizar configuración de fairfax
        controller.fairFaxAdapter.apply {
            this.config.set(analyticsConfig.fairFaxConfig)
            // The fairfax config is written both to the adapter's holder and to the SDK's config
            // state, so both hold the same value.
            sdkLazy.value.configState.update { analyticsConfig.fairFaxConfig }
        }

        if (log.isEnabled) log.logger.log(Level.INFO, "[FAIRFAX]: CONFIG UPDATED: ${analyticsConfig.fairFaxConfig}")
        
        // Completing initState only after both writes means anything waiting on it sees the new
        // config.
        controller.fairFaxAdapter.initState.complete(Unit)
        
        if (log.isEnabled) log.logger.log(Level.CONFIG, "Analytics config updated")
    }
}
