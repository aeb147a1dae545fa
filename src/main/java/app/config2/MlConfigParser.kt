/*
 * Builds cache-size event settings from a config response, giving each field a default through
 * helper functions.
 */
package app.config2

import app.config.ConfigDto
import values.coerceInRangeOrDefault
import values.toBooleanWithDefault
import cache.CacheSizeEventConfigImpl
import config2.ResponseMapper

object MlConfigParser : ResponseMapper<ConfigDto, CacheSizeEventConfigImpl> {

    override fun map(response: ConfigDto): CacheSizeEventConfigImpl = parseConfig(response)

    /**
     * A null config or analytics section makes every raw value null.
     */
    fun parseConfig(config: ConfigDto?): CacheSizeEventConfigImpl {
        val cacheSizeEvent = config?.analyticsConfig?.cacheSizeEvent
        val enabled = toBooleanWithDefault(true, cacheSizeEvent?.enabled)
        // Default threshold is 1,500 MB; enabled defaults to true.
        val thresholdMb = cacheSizeEvent?.thresholdMb.coerceInRangeOrDefault(1_500L)
        val snapshotDepth = cacheSizeEvent?.snapshotDepth.coerceInRangeOrDefault(0)
        val minSizeBytes = cacheSizeEvent?.minSnapshotFileSizeBytes.coerceInRangeOrDefault(1_000L)
        val interval = cacheSizeEvent?.interval.coerceInRangeOrDefault(5)
        // Arguments are positional, and interval comes before minimum size here, unlike the parse
        // order above.
        return CacheSizeEventConfigImpl(
            thresholdMb,
            snapshotDepth,
            interval,
            minSizeBytes,
            enabled,
        )
    }
}
