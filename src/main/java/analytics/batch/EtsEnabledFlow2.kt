/*
 * Turns each ConsentStatus from the source into a Boolean by looking up StateKey.ETS in its vendor
 * consents, wrapping the downstream collector once per collect.
 */
package analytics.batch

import consent4.ConsentStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import analytics2.StateKey

/**
 * Flow for checking ETS status
 */
class EtsEnabledFlow2(
    private val source: Flow<ConsentStatus>
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(EtsEnabledCollector(collector = collector))
    }

    class EtsEnabledCollector(
        private val collector: FlowCollector<Boolean>
    ) : FlowCollector<ConsentStatus> {
        override suspend fun emit(value: ConsentStatus) {
            // A missing key counts as false, and every status emits a value, even when it repeats
            // the last one.
            collector.emit(value.getVendorConsents()[StateKey.ETS] == true)
        }
    }
}
