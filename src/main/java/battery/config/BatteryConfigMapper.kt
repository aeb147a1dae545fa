/*
 * Turns a possibly null config response into a BatteryConfig. It parses the battery section when
 * one is present; otherwise it falls back to a default-built consumption config, so the result
 * always has settings.
 */
package battery.config

import app.config.ConfigDto

import battery2.BatteryConsumptionConfigImpl
import battery2.BatteryConsumptionConfigMapper

import config2.ResponseMapper

internal class BatteryConfigMapper : ResponseMapper<BatteryConfig> {
    override fun map(configDto: ConfigDto?): BatteryConfig {
        val builder = BatteryConfigImpl.Builder()
        if (configDto?.batteryConfig != null) {
            builder.consumptionConfig = BatteryConsumptionConfigMapper.parseConfig(configDto)
        }

        return BatteryConfigImpl(
            consumptionConfig = builder.consumptionConfig ?: BatteryConsumptionConfigImpl.Builder().build()
        )
    }
}
