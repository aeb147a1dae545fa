/*
 * Maps each application state to a foreground flag. Only 101 gives true, so 100 and any other
 * value give false.
 */
package fairfax.uploader

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** The application state (100 background, 101 foreground) as whether the app is in the foreground. */
class ForegroundCountMapFlow(
    private val source: Flow<Int>
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect { state ->
            collector.emit(state == 101)
        }
    }
}
