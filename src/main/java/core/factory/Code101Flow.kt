/*
 * Passes on only the source values equal to 101, in their original order, and drops every other
 * value.
 */
package core.factory

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class Code101Flow(private val source: Flow<Int>) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        source.collect { value ->
            if (value == 101) {
                collector.emit(value)
            }
        }
    }
}
