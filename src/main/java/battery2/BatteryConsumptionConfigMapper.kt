/*
 * Turns a possibly absent remote config into battery tracking settings by copying the fields it
 * can read onto the builder. It then lets the builder apply the defaults and bounds.
 */
package battery2

import app.config.ConfigDto
import app.values.toBooleanOrNull
import config2.ResponseMapper
import java.util.concurrent.TimeUnit

internal class BatteryConsumptionConfigMapper : ResponseMapper<BatteryConsumptionConfig> {

    override fun map(config: ConfigDto?): BatteryConsumptionConfig {
        return parseConfig(config)
    }

    companion object {

        /**
         * Each field is applied on its own, so a config with only one of the two fields still
         * keeps the builder default for the other.
         */
        fun parseConfig(config: ConfigDto?): BatteryConsumptionConfigImpl {
            val builder = BatteryConsumptionConfigImpl.Builder()

            // A null config, battery section or values object leaves both builder defaults, giving
            // a disabled config with the 300_000 ms interval.
            config?.battery?.values?.let { data ->
                data.enabled?.toBooleanOrNull()?.let { enabled ->
                    builder.isEnabled = enabled
                }
                // The remote value is in seconds, so 60 becomes 60_000 ms here before build()
                // bounds it.
                data.trackingIntervalSeconds?.let { trackingIntervalSeconds ->
                    builder.trackingIntervalMillis = TimeUnit.SECONDS.toMillis(trackingIntervalSeconds.toLong())
                }
            }

            return builder.build()
        }
    }
}
