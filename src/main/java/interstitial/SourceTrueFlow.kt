/*
 * Forwards only true values from a Boolean flow and drops false ones. Each collect call collects
 * the source once through a fresh SourceTrueCollector.
 */
package interstitial

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SourceTrueFlow(private val source: Flow<Boolean>) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(SourceTrueCollector(collector))
    }

    private class SourceTrueCollector(
        private val collector: FlowCollector<Boolean>
    ) : FlowCollector<Boolean> {

        override suspend fun emit(value: Boolean) {
            if (value) collector.emit(value)
        }
    }
}
