/*
 * A state holder the campaign screen drives: IDLE at start, SHOWING after onShown, CLOSED after
 * onClosed.
 */
package lanvitec

import base.AdState
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * What a cross promo interstitial's screen reports: shown, then closed.
 */
class LanviTecInterstitialCallback {
    val state = MutableStateFlow(AdState.IDLE)

    fun onShown() {
        state.value = AdState.SHOWING
    }

    fun onClosed() {
        state.value = AdState.CLOSED
    }
}
