/*
 * Copies the config half of each incoming pair into tracker.batteryState and discards the first
 * element.
 */
package battery

import battery2.BatteryConsumptionConfig

internal class BatteryConsumptionLastDataUpdater(
    private val tracker: BatteryConsumptionTracker,
) {
    suspend operator fun invoke(
        pair: Pair<*, BatteryConsumptionConfig>
    ) {
        tracker.batteryState = pair.second
    }
}
