/*
 * Forwards only the enabled flag of each received settings value to the downstream Boolean
 * collector.
 */
package zalvatec

import kotlinx.coroutines.flow.FlowCollector

internal class ZalvaTecEnabledCollector(private val downstream: FlowCollector<Boolean>) : FlowCollector<ZalvaTec> {
    override suspend fun emit(value: ZalvaTec) {
        downstream.emit(value.isEnabled)
    }
}
