/*
 * Holds the battery consumption settings that the mapper builds.
 */
package battery.config

import battery2.BatteryConsumptionConfig

internal interface BatteryConfig {
    val consumptionConfig: BatteryConsumptionConfig
}
