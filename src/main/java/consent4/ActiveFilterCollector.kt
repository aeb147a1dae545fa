/*
 * Forwards only true values to the wrapped collector, dropping every false emission.
 */
package consent4

import kotlinx.coroutines.flow.FlowCollector

class ActiveFilterCollector(private val collector: FlowCollector<Boolean>) :
    FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (value) {
            collector.emit(value)
        }
    }
}
