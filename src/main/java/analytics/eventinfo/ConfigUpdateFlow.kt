package analytics.eventinfo

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow adapter that maps every event to the stored etag
 */
internal class ConfigUpdateFlow(
    val sourceFlow: ConsentFlow,
    val helper: EventInfoConfigLoader
) : Flow<String> {
    override suspend fun collect(downstream: FlowCollector<String>) {
        sourceFlow.collect(ConfigUpdateCollector(downstream, helper))
    }

    /**
     * Collector that emits the stored etag once consent has been given
     */
    class ConfigUpdateCollector(
        val downstream: FlowCollector<String>,
        val helper: EventInfoConfigLoader
    ) : FlowCollector<Unit> {

        override suspend fun emit(value: Unit) {
            // The etag is read at emit time, after consent, so it reflects whatever was stored
            // most recently.
            val etag = helper.etagStorage.etag()
            downstream.emit(etag)
        }
    }
}
