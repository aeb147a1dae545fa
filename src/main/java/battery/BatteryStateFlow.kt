/*
 * Adapts a flow of BatteryConfig into a flow of consumption configs by wrapping the downstream
 * collector, forwarding each upstream value in order without buffering.
 */
package battery

import battery.config.BatteryConfig
import battery2.BatteryConsumptionConfig
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class BatteryStateFlow(
    private val source: Flow<BatteryConfig>,
) : Flow<BatteryConsumptionConfig> {

    override suspend fun collect(collector: FlowCollector<BatteryConsumptionConfig>) {
        source.collect(BatteryStateCollector(collector))
    }

    private class BatteryStateCollector<T>(
        private val collector: FlowCollector<BatteryConsumptionConfig>,
    ) : FlowCollector<T> {

        override suspend fun emit(value: T) {
            // The unchecked cast holds because the source only emits BatteryConfig.
            collector.emit((value as BatteryConfig).consumptionConfig)
        }
    }
}
