/*
 * Data holder for battery consumption settings; the Builder only holds a parsed value until the
 * mapper creates the holder.
 */
package battery.config

import battery2.BatteryConsumptionConfig
import battery2.BatteryConsumptionConfigImpl

internal data class BatteryConfigImpl(
    override val consumptionConfig: BatteryConsumptionConfig
) : BatteryConfig {

    class Builder {
        var consumptionConfig: BatteryConsumptionConfigImpl? = null
    }
}
