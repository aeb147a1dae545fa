/*
 * Passes each list downstream only when it has elements; empty lists are dropped silently.
 */
package billing.settings

import kotlinx.coroutines.flow.FlowCollector

internal class ListFilterCollector<T : List<*>>(
        private val upstream: FlowCollector<T>
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        if (value.isNotEmpty()) {
            upstream.emit(value = value)
        }
    }
}
