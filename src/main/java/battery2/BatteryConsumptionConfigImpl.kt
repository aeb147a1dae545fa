/*
 * Holds the battery tracking settings and builds them through a mutable builder whose interval is
 * bounded at build time.
 */
package battery2

import app.values.coerceInOrDefault

internal data class BatteryConsumptionConfigImpl(
    override val isEnabled: Boolean,
    override val trackingIntervalMillis: Long
) : BatteryConsumptionConfig {

    /**
     * Fields can be assigned in any order and any number of times, since build() reads only their
     * final values.
     */
    class Builder {
        var isEnabled = false
        /**
         * Starts disabled with a 300_000 ms interval, the same value build() falls back to.
         */
        var trackingIntervalMillis = 300_000L

        fun build(): BatteryConsumptionConfigImpl {
            return BatteryConsumptionConfigImpl(
                isEnabled = isEnabled,
                // at least 30 seconds, falls back to 5 minutes
                trackingIntervalMillis = trackingIntervalMillis.coerceInOrDefault(
                    min = 30_000L,
                    max = null,
                    default = 300_000L
                )
            )
        }
    }
}
