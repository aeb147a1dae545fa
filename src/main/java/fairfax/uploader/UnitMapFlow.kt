/*
 * Replaces every count that passes CountFilterFlow with Unit, turning it into a plain trigger
 * signal.
 */
package fairfax.uploader

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class UnitMapFlow(
    private val source: CountFilterFlow
) : Flow<Unit> {
    override suspend fun collect(collector: FlowCollector<Unit>) {
        source.collect {
            collector.emit(Unit)
        }
    }
}
