/*
 * Supplies the current ad settings as an untyped value; the MAX case wraps a banner config with
 * its extra ad units and its banner ad unit.
 */
package app.coroutine

import ads.applovin.config.AdUnitConfig
import ads.applovin.config.AdUnitType

/** Gives the ad settings in force now; the MAX ones are an [ApplovinConfig]. */
fun interface CoroutineScopeProvider {
    /**
     * Returns Any, so callers must type-check the result.
     */
    fun get(): Any

    class ApplovinConfig(val config: Config)

    /** The MAX settings: the banner's extra ad units and its ad unit. */
    interface Config {
        fun adUnits(): AdUnits
        fun banner(): AdUnitConfig
    }

    /** The banner's extra ad units: one placement, a cascade of names or a Nimbus placement, when enabled. */
    interface AdUnits {
        val isEnabled: Boolean
        fun type(): AdUnitType
        fun placement(): String
        fun names(): List<String>
    }
}
