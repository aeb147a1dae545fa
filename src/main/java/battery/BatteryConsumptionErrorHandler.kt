/*
 * Replaces a failure with the tracker's stored batteryState: the throwable is ignored, and that
 * config is emitted to the collector instead.
 */
package battery

import battery2.BatteryConsumptionConfig
import kotlinx.coroutines.flow.FlowCollector

internal class BatteryConsumptionErrorHandler(
    private val tracker: BatteryConsumptionTracker,
) {
    suspend operator fun invoke(
        collector: FlowCollector<BatteryConsumptionConfig>,
        throwable: Throwable,
    ) {
        collector.emit(tracker.batteryState)
    }
}
