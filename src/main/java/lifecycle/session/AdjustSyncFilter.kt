/*
 * Filters a flow of Adjust session states: each collection collects the source once through a
 * wrapping collector that forwards only some values downstream.
 */
package lifecycle.session

import app.lifecycle.adjust.AdjustSessionInfo as AdjustState

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class AdjustSyncFilter(
    private val source: Flow<AdjustState>,
) : Flow<AdjustState> {
    override suspend fun collect(collector: FlowCollector<AdjustState>) {
        source.collect(FilterCollector(collector))
    }

    private class FilterCollector(private val downstream: FlowCollector<AdjustState>) :
        FlowCollector<AdjustState> {
        override suspend fun emit(value: AdjustState) {
            // Only AdjustSdk and NoConsent values pass; a value from any other source is silently
            // dropped.
            if (value.source == AdjustState.Source.AdjustSdk || value.source == AdjustState.Source.NoConsent) {
                downstream.emit(value)
            }
        }
    }
}
