/*
 * Passes only true values on to the wrapped collector; false values are silently dropped.
 */
package consent4

import kotlinx.coroutines.flow.FlowCollector

class EnabledFilterCollector(private val collector: FlowCollector<Boolean>) :
    FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (value) {
            collector.emit(value)
        }
    }
}
