/*
 * Wraps a flow so collectors receive only non-empty lists, filtering each emission through
 * ListFilterCollector.
 */
package billing.settings

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ListFilterFlow<T : List<*>>(
        private val upstream: Flow<T>
) : Flow<T> {

    override suspend fun collect(collector: FlowCollector<T>) =
            upstream.collect(ListFilterCollector(collector))

}
