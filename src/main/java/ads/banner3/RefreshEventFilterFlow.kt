/*
 * Wraps an Int flow and forwards only the value 104, dropping every other value before the
 * collector sees it.
 */
package ads.banner3

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class RefreshEventFilterFlow(
    private val source: Flow<Int>
) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        source.collect {
            if (it == 104) {
                collector.emit(it)
            }
        }
    }
}
