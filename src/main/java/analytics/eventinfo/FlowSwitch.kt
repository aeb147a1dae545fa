package analytics.eventinfo

import app.abtest.WaterfallGroupCollector
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow wrapper that chooses the collector applied to the source flow
 *
 * @param mode 0 applies filtering (only emits events with code 101),
 *             any other value collects through [WaterfallGroupCollector]
 */
class FlowSwitch(
    val sourceFlow: Flow<Any>,
    val mode: Int
) : Flow<Any> {

    /**
     * Collects events from the source flow, applying the collector selected by [mode].
     */
    override suspend fun collect(downstream: FlowCollector<Any>) {
        // Only mode 0 filters for code 101; every other value, including negatives, uses
        // WaterfallGroupCollector.
        when (mode) {
            0 -> sourceFlow.collect(ConfigFilterCollector(downstream))
            else -> sourceFlow.collect(WaterfallGroupCollector(downstream))
        }
    }
}
