/*
 * Translates the shared show-delay feature's state into a two-value init-delay status, and
 * forwards init-delay config changes into that feature. Both run in the feature's own coroutine
 * scope.
 */
package initdelay

import ads.delay.AdShowDelayFeatureImpl
import ads.delay.AdShowDelayFeatureState
import ads.delay.DelayStatus
import ads.delay.ShowDelayConfig
import ads.delay.dispatchDelayContinuation
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * The interstitial's side of the app's first-show delay [feature]: in progress while the feature
 * holds interstitials Delayed; a config gives the interstitial's first init delay in seconds.
 */
class InitDelayController internal constructor(private val feature: AdShowDelayFeatureImpl) {

    class State(val status: InitDelayStatus)

    /**
     * Seeded with the feature's current state and started eagerly, so value is correct before
     * anyone collects.
     */
    val state: StateFlow<State> = feature._stateFlow.map(::toState)
        .stateIn(feature, SharingStarted.Eagerly, toState(feature._stateFlow.value))

    fun onEvent(event: InitDelayEvent) {
        when (event) {
            is InitDelayEvent.ConfigUpdated -> feature.launch {
                feature.dispatchDelayContinuation(ShowDelayConfig.ConfigUpdate(interstitialFirstInitDelaySec = event.initDelayConfig))
            }
        }
    }

    private fun toState(state: AdShowDelayFeatureState) =
        State(if (state.isInterstitialDelayed == DelayStatus.Delayed) InitDelayStatus.InProgress else InitDelayStatus.Completed)
}
