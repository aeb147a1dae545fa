/*
 * Builds the uploader's trigger stream for one enabled value. When enabled, it merges three Unit
 * sources into one conflated flow, each passed through its own trigger action: foreground state
 * combined with config, stored-event counts per config, and app-state values equal to 100. When
 * disabled, it yields an empty flow, so the call returns at once.
 */
package fairfax.uploader

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.transformLatest
import fairfax.uploader.FairFaxUploader as UploaderDependencies

internal class UploaderFlatMapFunction(
    private val dependencies: UploaderDependencies
) {
    @OptIn(ExperimentalCoroutinesApi::class)
    suspend operator fun invoke(
        collector: FlowCollector<Unit>,
        enabled: Boolean,
    ) {
        val value: Flow<Unit> = if (enabled) {
            val config = dependencies.configFlow
            val configMapFlow = ConfigMapFlow(config)
            val lifecycle = dependencies.lifeCycle
            // The application state (100 background, 101 foreground): observeForeground(true) starts
            // with the current foreground state, observeForeground(false) gives only later changes.
            val foregroundCountFlow = lifecycle.getAppState().observeForeground(true)
            // distinctUntilChanged stops repeated foreground values from recomputing the combine.
            val foregroundCountMapFlow = ForegroundCountMapFlow(foregroundCountFlow).distinctUntilChanged()
            val foregroundTriggerFlow =
                combine(configMapFlow, foregroundCountMapFlow, ForegroundCombineFunction())
                    .transformLatest(ForegroundFlatMapFunction(dependencies))
            val foregroundTrigger = foregroundTriggerFlow.onEach(ForegroundTriggerAction())
            // Each new config cancels the previous count subscription and restarts it with a fresh
            // retention cutoff.
            val batchSizeTriggerFlow = config.transformLatest(BatchSizeFlatMapFunction(dependencies))
            val batchSizeTrigger = batchSizeTriggerFlow.onEach(BatchSizeTriggerAction())
            val backgroundCountFlow = lifecycle.getAppState().observeForeground(false)
            val backgroundTriggerFlow = UnitMapFlow(CountFilterFlow(backgroundCountFlow))
            // The conflated buffer keeps only the newest pending trigger, so bursts collapse into
            // one and producers never wait on a slow collector.
            merge(
                foregroundTrigger,
                batchSizeTrigger,
                backgroundTriggerFlow.onEach(BackgroundTriggerAction()),
            ).buffer(Channel.CONFLATED)
        } else {
            emptyFlow()
        }
        collector.emitAll(value)
    }
}
