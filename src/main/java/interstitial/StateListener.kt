package interstitial

import io.reactivex.functions.Consumer

/**
 * Logs each state an interstitial controller moves to.
 */
class StateListener(private val controller: InterstitialController) : Consumer<Int> {
    override fun accept(state: Int) {
        InterstitialModule.d { "[AD: ${controller.ad.key}] state $state" }
    }
}
