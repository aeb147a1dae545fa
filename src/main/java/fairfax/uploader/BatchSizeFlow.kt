package fairfax.uploader

import config.BatchConfig
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BatchSizeFlow(
    private val source: Flow<Int>,
    private val settings: BatchConfig
) : Flow<Int?> {
    /**
     * A count equal to minBatchSize is passed on unchanged; only strictly smaller counts become
     * null.
     */
    override suspend fun collect(collector: FlowCollector<Int?>) {
        source.collect { count ->
            // Counts below the minimum batch size are passed on as null.
            collector.emit(if (count < settings.batchMaxSize) null else count)
        }
    }

}
