package interstitial

import ads.delay.DelayFeatureState
import ads.delay.DelayStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Forwards a state only while its interstitial status is ActiveStatus; inactive states are
 * dropped, so collectors keep the last active one.
 */
class LoadedStateFlow(private val source: Flow<DelayFeatureState>) : Flow<DelayFeatureState> {

        override suspend fun collect(collector: FlowCollector<DelayFeatureState>) {
            source.collect(
                LoadedStateCollector(collector)
            )
        }

        private class LoadedStateCollector(
            private val collector: FlowCollector<DelayFeatureState>
        ) : FlowCollector<DelayFeatureState> {

            override suspend fun emit(value: DelayFeatureState) =
                if (value.interstitialState is DelayStatus.ActiveStatus) collector.emit(value)
                else Unit
        }
    }
