/*
 * Maps each batch config the StateFlow emits to its serverSyncTime. StateFlow skips only equal
 * configs, so two different configs with the same interval both emit it.
 */
package fairfax.uploader

import config.BatchConfig
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow

/** The config's send interval (serverSyncTime, seconds), one per config value. */
class ConfigMapFlow(
    private val source: StateFlow<BatchConfig>
) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        source.collect { config ->
            collector.emit(config.serverSyncTime)
        }
    }
}
