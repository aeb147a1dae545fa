/*
 * Turns the nullable remote ads DTO and the project settings into one AdConfigImpl per ad format.
 * Subclasses pick their format's DTO fields through the abstract getters, and buildAdConfig calls
 * each getter once and normalises the result. parseFloorConfig turns the floor sub-config into a
 * CustomFloorConfigImpl, with defaults for missing or unknown values.
 */
package ads.config

import app.attribution.AdAttributionSource
import app.config.AdsConfigDto
import app.config.FloorConfigDto
import app.config3.AdConfigImpl
import app.config3.CustomFloorConfig
import app.config3.CustomFloorConfigImpl
import app.project.AdProjectConfig
import app.values.coerceInRangeOrDefault
import app.values.coerceOrDefault
import app.values.isWithinSecondsRange
import app.values.toBooleanWithDefault
import java.util.concurrent.TimeUnit

abstract class AdConfigBase : CapSettingsMapper {

    abstract fun getFloorConfig(adConfig: AdsConfigDto?): FloorConfigDto?

    abstract fun isEnabled(adConfig: AdsConfigDto?, adProjectConfig: AdProjectConfig): Boolean

    /**
     * Null unless a subclass overrides it; buildAdConfig passes it through toBooleanWithDefault
     * and negates the result.
     */
    open fun getAdSource(adConfig: AdsConfigDto?): Int? = null

    abstract fun getTimeoutMillis(adConfig: AdsConfigDto?): Long?

    abstract fun getRevenueThreshold(adConfig: AdsConfigDto?): Double?

    open fun getAdAttributionSource(adProjectConfig: AdProjectConfig): AdAttributionSource {
        return AdAttributionSource.DEFAULT
    }

    fun buildAdConfig(adConfig: AdsConfigDto?, adProjectConfig: AdProjectConfig): AdConfigImpl {
        // Normalised once because it feeds two arguments: the timeout itself and a flag that is
        // true only when the result is above zero.
        val timeout = getTimeoutMillis(adConfig).coerceInRangeOrDefault(TimeUnit.MILLISECONDS, 0L, 0L)
        return AdConfigImpl(
            isEnabled(adConfig, adProjectConfig),
            adProjectConfig.provider(),
            !toBooleanWithDefault(true, getAdSource(adConfig)),
            timeout,
            (timeout > 0L),
            parseFloorConfig(getFloorConfig(adConfig)),
            (getRevenueThreshold(adConfig).coerceOrDefault() as Number).toDouble(),
            getAdAttributionSource(adProjectConfig)
        )
    }

    companion object {
        @JvmStatic
        fun parseFloorConfig(config: FloorConfigDto?): CustomFloorConfigImpl {
            val enabled = toBooleanWithDefault(false, config?.enabled)
            // Raw mode codes: 0, 1 and 2; anything else falls back to the defaults
            val cycleMode = (config?.cycleMode ?: config?.defaultCycleMode).run {
                when (this) {
                    0 -> CustomFloorConfig.CycleMode.FullCycleRepeat
                    1 -> CustomFloorConfig.CycleMode.EndCycle
                    2 -> CustomFloorConfig.CycleMode.CustomFloorsOnly
                    else -> null
                }
            } ?: CycleDefaults.defaultCycle
            // There is no secondary field here, so a null or unknown code yields
            // CycleDefaults.defaultPostBid.
            val postBidMode = config?.postBidMode.run {
                when (this) {
                    0 -> CustomFloorConfig.PostBidMode.NoPostBid
                    1 -> CustomFloorConfig.PostBidMode.Always
                    2 -> CustomFloorConfig.PostBidMode.LastCustomFloorOnly
                    else -> null
                }
            } ?: CycleDefaults.defaultPostBid
            // All or nothing: one floor below minFloor, as in [0.5, 0.005], drops the whole list,
            // while [2.0, 0.5] passes and is stored sorted as [0.5, 2.0].
            val floorsCpm = config?.floorsCpm?.takeIf {
                it.isNotEmpty() && it.all { floor -> floor >= minFloor }
            }?.sorted() ?: emptyList()
            // Unlike floors, delays are filtered one by one, and defaultDelay applies only when
            // none survive; values are seconds and become milliseconds in the constructor call.
            val delayTimeMillis = config?.delayTimeMillis?.filter {
                it.isWithinSecondsRange(0L)
            }?.takeIf {
                it.isNotEmpty()
            } ?: defaultDelay

            // A set enabled flag with a rejected or empty floor list still yields a disabled
            // config.
            return CustomFloorConfigImpl(
                enabled && floorsCpm.isNotEmpty(),
                cycleMode,
                postBidMode,
                floorsCpm,
                delayTimeMillis.map { TimeUnit.SECONDS.toMillis(it) }
            )
        }

        private val defaultDelay = listOf(0L)
        private const val minFloor = 0.01
    }

}
