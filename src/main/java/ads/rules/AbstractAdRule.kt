package ads.rules

import adparams.AdNetworkParams
import app.ads.mediation.isNetworkEnabled
import app.config.AdNetworkConfig
import app.values.toBooleanWithDefault
import app.values.valueOrDefault
import com.lorrafen.ads.AdProvider
import com.lorrafen.ads.AdType

/**
 * Basic implementation of a single ad provider rule.
 */
internal abstract class AbstractAdRule(
    val adType: AdType,
    val timeout: Long,
    val weight: Double
) {
    /**
     * Rule values are the fallback; a non-null config value wins over them.
     */
    abstract val adProvider: AdProvider

    abstract val isEnabled: Boolean

    fun getTimeout(defaultConfig: AdNetworkConfig?): Long {
        // A config without a timeout, or no config at all, yields the rule's own timeout.
        return defaultConfig?.timeout.valueOrDefault(fallback = timeout)
    }

    fun getWeight(defaultConfig: AdNetworkConfig?): Double {
        // DefaultWeight is passed alongside the rule's weight as the fallback value.
        return defaultConfig?.weight.valueOrDefault(DefaultWeight, fallback = weight)
    }

    fun isEnabledFor(
        defaultConfig: AdNetworkConfig?,
        adNetworkParams: Map<String, AdNetworkParams?>
    ): Boolean {
        // The config value is read before the rule's own flag.
        val isEnabledInConfig = defaultConfig?.isEnabled()
        // Both the config value, falling back to the rule's flag, and the network check for this
        // ad type and provider must hold.
        return isEnabledInConfig.toBooleanWithDefault(isEnabled) &&
                defaultConfig?.networks.isNetworkEnabled(adNetworkParams, adType, adProvider)
    }

    private companion object {
        // Fallback value.
        const val DefaultWeight: Double = 0.0
    }
}
