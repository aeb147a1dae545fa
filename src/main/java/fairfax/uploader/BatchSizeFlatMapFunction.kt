/*
 * Turns a batch config into upload triggers: it counts stored events newer than the retention
 * cutoff, turns counts below batchMaxSize into null via BatchSizeFlow, drops those, and emits Unit
 * for each remaining count.
 */
package fairfax.uploader

import config.BatchConfig
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import fairfax.uploader.FairFaxUploader as UploaderDependencies

internal class BatchSizeFlatMapFunction(
    private val dependencies: UploaderDependencies
) : suspend (FlowCollector<Unit>, BatchConfig) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Unit>, config: BatchConfig) {
        val storage = dependencies.eventStorage
        // eventLifeTime is read as days, so for 7 the cutoff is now minus 604,800,000 ms.
        val retentionLimit =
            System.currentTimeMillis() - config.eventLifeTime * 24 * 60 * 60 * 1000L
        val storedCount = storage.dao.countSince(retentionLimit)
        val batchSizeFlow = BatchSizeFlow(storedCount, config).filterNotNull()
        collector.emitAll(batchSizeFlow.map { Unit })
    }
}
