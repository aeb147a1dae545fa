package fairfax.uploader

import configuration.BatchConfig
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map

class BatchSizeFlatMapFunction(
    private val dependencies: UploaderDependencies
) : suspend (FlowCollector<Unit>, BatchConfig) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Unit>, config: BatchConfig) {
        val storage = dependencies.eventStorage
        val retentionLimit =
            System.currentTimeMillis() - config.retentionDays * 24 * 60 * 60 * 1000L
        val storedCount = storage.dao.countEventsBefore(retentionLimit)
        val batchSizeFlow = lz.k.i(lz.e1_2(BatchSizeFlow(storedCount, config)))
        collector.emitAll(batchSizeFlow.map { Unit })
    }
}
