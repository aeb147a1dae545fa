/*
 * Extension invoke returns Pair(config, interval), with the receiving config first.
 */
package battery

import battery2.BatteryConsumptionConfig

class BatteryConsumptionPairMapper {
    suspend operator fun BatteryConsumptionConfig.invoke(
        interval: Int
    ) = this to interval
}
