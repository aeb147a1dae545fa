/*
 * Passes on only counts exactly equal to 100 from the source flow and silently drops every other
 * value.
 */
package fairfax.uploader

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CountFilterFlow(
    private val source: Flow<Int>
) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        source.collect { count ->
            if (count == 100) {
                collector.emit(count)
            }
        }
    }
}
