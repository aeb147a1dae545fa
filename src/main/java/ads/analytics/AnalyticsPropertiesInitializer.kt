/*
 * Reads the mediation network config once and records its network name as the "mediation"
 * analytics parameter. If the read fails, it falls back to the default capabilities.
 */
package ads.analytics

import analytics2.AnalyticsManager
import app.ads.mediation.MediatorMapper
import com.lorrafen.ads.NetworkCapabilities
import config2.Config
import java.util.logging.Level
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import analytics4.AnalyticsModule

internal class AnalyticsPropertiesInitializer(
    private val analytics: AnalyticsManager,
    private val scope: CoroutineScope
) {

    var restoreJob: Job? = null

    /**
     * Try to restore info about latest mediation network and set it as analytics property.
     */
    suspend fun restoreLatestMediation() {
        // first() takes only the first emitted config; any throwable, including the one first()
        // raises on an empty flow, falls back to NetworkCapabilities.DEFAULT, so the parameter is
        // still set.
        val mediatorConfig: NetworkCapabilities = try {
            Config.instance.fetchConfig(MediatorMapper(), true).first()
        } catch (ex: Throwable) {
            AnalyticsModule.log(Level.INFO) { "Failed to restore mediation config, use fallback [${NetworkCapabilities.DEFAULT.network.networkName}]" }
            NetworkCapabilities.DEFAULT
        }

        analytics.setParam(mediatorConfig.network.networkName, "mediation")
    }


}
