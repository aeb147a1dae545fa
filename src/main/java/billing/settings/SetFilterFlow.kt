/*
 * Wraps a flow so collectors receive only non-empty sets, filtering each emission through
 * SetFilterCollector.
 */
package billing.settings

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class SetFilterFlow<T : Set<*>>(
    private val upstream: Flow<T>
) : Flow<T> {

    override suspend fun collect(collector: FlowCollector<T>) =
        upstream.collect(SetFilterCollector(collector))

}
