package fairfax.uploader

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.transformLatest

class UploaderFlatMapFunction(
    private val dependencies: UploaderDependencies
) {
    @OptIn(ExperimentalCoroutinesApi::class)
    suspend operator fun invoke(
        collector: FlowCollector<Unit>,
        enabled: Boolean,
    ) {
        // When disabled, the collector completes immediately without any trigger.
        val value: Flow<Unit> = if (enabled) {
            val config = dependencies.configFlow
            val configMapFlow = ConfigMapFlow(config)
            val lifecycle = dependencies.lifeCycle
            // countFlow(true) and countFlow(false) are separate counters for foreground and
            // background entries.
            val foregroundCountFlow = lifecycle.foreground().countFlow(true)
            val foregroundCountMapFlow = lz.k.i(ForegroundCountMapFlow(foregroundCountFlow))
            val foregroundTriggerFlow =
                lz.j1(configMapFlow, foregroundCountMapFlow, ForegroundCombineFunction())
                    .transformLatest(ForegroundFlatMapFunction(dependencies))
            val foregroundTrigger = lz.g1(foregroundTriggerFlow, ForegroundTriggerAction(), 0)
            // transformLatest restarts the stored-count query whenever config changes, cancelling
            // the previous one.
            val batchSizeTriggerFlow = config.transformLatest(BatchSizeFlatMapFunction(dependencies))
            val batchSizeTrigger = lz.g1(batchSizeTriggerFlow, BatchSizeTriggerAction(), 0)
            val backgroundCountFlow = lifecycle.foreground().countFlow(false)
            val backgroundTriggerFlow = UnitMapFlow(CountFilterFlow(backgroundCountFlow))
            // All three trigger sources share one stream; CONFLATED keeps only the newest signal
            // when the collector is slow.
            merge(
                foregroundTrigger,
                batchSizeTrigger,
                lz.g1(backgroundTriggerFlow, BackgroundTriggerAction(), 0),
            ).buffer(Channel.CONFLATED)
        } else {
            emptyFlow()
        }
        collector.emitAll(value)
    }
}
