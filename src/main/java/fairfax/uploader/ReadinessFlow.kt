/*
 * Maps each BatchConfig held by the StateFlow to its enabled flag; collection never ends on its
 * own, so callers must cancel it.
 */
package fairfax.uploader

import config.BatchConfig
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow

class ReadinessFlow(
    private val source: StateFlow<BatchConfig>
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect { config ->
            collector.emit(config.enabled)
        }
    }
}
