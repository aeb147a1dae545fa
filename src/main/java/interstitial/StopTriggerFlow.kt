/*
 * Forwards only false values from a Boolean flow, the inverse of TrueValueFlow. Each collect wraps
 * the downstream collector in a new StopTriggerCollector, and true values are dropped.
 */
package interstitial

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class StopTriggerFlow(private val source: Flow<Boolean>) : Flow<Boolean> {

        override suspend fun collect(collector: FlowCollector<Boolean>) {
            source.collect(
                StopTriggerCollector(collector)
            )
        }

        private class StopTriggerCollector(
            private val collector: FlowCollector<Boolean>
        ) : FlowCollector<Boolean> {

            override suspend fun emit(value: Boolean) {
                if (!value) collector.emit(value)
            }
        }
    }
