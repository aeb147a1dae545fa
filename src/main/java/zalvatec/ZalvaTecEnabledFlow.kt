package zalvatec

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps an [ZalvaTec] into the single [Boolean] represents is ETS enabled
 */
internal class ZalvaTecEnabledFlow(private val source: ZalvaTecFlow) : Flow<Boolean> {
    /**
     * Emits isEnabled once per config that the source emits, with no deduplication here.
     */
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(ZalvaTecEnabledCollector(collector))
    }
}
