/*
 * Consumes each new state of an interstitial. It logs the state with the ad key, then reports it
 * to the controller's analytics under the current placement.
 */
package interstitial

import com.lorrafen.ads.controller.interstitial.InterstitialImpl
import io.reactivex.functions.Consumer

/**
 * Logs each state an interstitial controller moves to and reports the shown ad's events to its
 * analytics: 3 displayed (with its revenue), 4 display failed, 5 clicked, 6 hidden.
 */
class StateListener(private val controller: InterstitialImpl) : Consumer<Int> {
    override fun accept(state: Int) {
        InterstitialModule.d { "[AD: ${controller.ad.key}] state $state" }
        // Without a placement only the log line is written. States 0, 2 and 7 are only ever
        // logged.
        val placement = controller.placement ?: return
        val analytics = controller.analytics
        when (state) {
            3 -> {
                analytics.onDisplayed(placement)
                analytics.onRevenueEvent(placement)
            }
            4 -> analytics.onNotDisplayed(placement)
            5 -> analytics.onOpened(placement)
            6 -> analytics.onClosed(placement)
        }
    }
}
