/*
 * Turns a stream of consent statuses into booleans that say whether ETS vendor consent is granted,
 * converting each status inside a wrapping collector.
 */
package analytics.batch

import analytics2.StateKey
import consent4.ConsentStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class EtsEnabledFlow(
    private val source: Flow<ConsentStatus>
): Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(EtsEnabledFlowCollector(collector))
    }

    internal class EtsEnabledFlowCollector(
        private val collector: FlowCollector<Boolean>
    ): FlowCollector<ConsentStatus> {
        override suspend fun emit(value: ConsentStatus) {
            val etsStatus = value.getVendorConsents()[StateKey.ETS]
            // A missing or null ETS entry emits false.
            collector.emit(etsStatus == true)
        }
    }
}
