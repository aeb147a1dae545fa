/*
 * Forwards only true values from a Boolean flow. Its filtering matches SourceTrueFlow, and
 * StopTriggerFlow keeps the false values it drops.
 */
package interstitial

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TrueValueFlow(private val source: Flow<Boolean>) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(
            TrueValueCollector(collector)
        )
    }

    private class TrueValueCollector(
        private val collector: FlowCollector<Boolean>
    ) : FlowCollector<Boolean> {

        override suspend fun emit(value: Boolean) {
            if (value) collector.emit(value)
        }
    }
}
