/*
 * Records a state code on the controller's DelayState and applies it only while currentState is 0
 * or 8. Codes 1, 4 and 7 also clear the LanviTec ad and report its closure. Code 8 is ignored
 * entirely while a LanviTec ad is still set.
 */
package ads.rewarded2

import app.scopes.AppScopes
import kotlinx.coroutines.launch

suspend fun RewardedControllerImpl.handleLanviTecState(state: Int) {
    val delayOrImmediate: DelayState = delayState
    when (state) {
        1, 4, 7 -> {
            setLanviTecAd(null)
            delayOrImmediate.latestState = state
            val event = delayOrImmediate.currentState
            if (event == 0 || event == 8) {
                delayOrImmediate.applyState(state)
            }
            // Reported on the app scope so this function does not wait for it.
            AppScopes.appScope.launch {
                reportState("lanvitec_closed")
            }
        }
        8 -> {
            if (lanviTecAd == null) {
                delayOrImmediate.latestState = state
                val event = delayOrImmediate.currentState
                if (event == 0 || event == 8) {
                    delayOrImmediate.applyState(state)
                }
            }
        }
        else -> {
            delayOrImmediate.latestState = state
            val event = delayOrImmediate.currentState
            if (event == 0 || event == 8) {
                delayOrImmediate.applyState(state)
            }
        }
    }
}
