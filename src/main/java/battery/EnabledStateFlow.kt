/*
 * Reduces each pair of consumption config and application state to one Boolean. For example, an
 * enabled config with state 100 gives false. Every pair yields a value, repeats included, which is
 * why the tracker applies distinctUntilChanged afterwards.
 */
package battery

import battery2.BatteryConsumptionConfig
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class EnabledStateFlow(
    private val source: Flow<Pair<BatteryConsumptionConfig, Int>>,
) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(EnabledStateCollector(collector))
    }

    private class EnabledStateCollector<T>(
        private val collector: FlowCollector<Boolean>,
    ) : FlowCollector<T> {

        override suspend fun emit(value: T) {
            val (config, state) = value as Pair<BatteryConsumptionConfig, Int>
            // Enabled only while the application tracker reports state 101
            val isEnabled = config.isEnabled && state == 101
            collector.emit(isEnabled)
        }
    }
}
