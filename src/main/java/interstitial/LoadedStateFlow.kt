package interstitial

import ads.delay.AdShowDelayFeatureState as DelayFeatureState
import ads.delay.DelayStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Forwards a state only while its interstitial status is Active; inactive states are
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
                if (value.isInterstitialDelayed is DelayStatus.Active) collector.emit(value)
                else Unit
        }
    }
