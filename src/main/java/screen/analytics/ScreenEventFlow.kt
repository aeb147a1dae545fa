/*
 * Re-emits only the values equal to 100 from the wrapped integer flow and drops all others,
 * collecting the source once per collector.
 */
package screen.analytics

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ScreenEventFlow(private val source: Flow<Int>) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        source.collect {
            if (it == 100)
                collector.emit(it)
        }
    }
}
