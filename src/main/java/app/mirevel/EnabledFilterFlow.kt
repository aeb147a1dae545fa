/*
 * RetryTimeoutImpl uses this so only true connection states cause a reset; false values never
 * reach the collector.
 */
package app.mirevel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes only `true` values.
 */
class EnabledFilterFlow(
    private val source: Flow<Boolean>
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect {
            if (it) {
                collector.emit(it)
            }
        }
    }
}
