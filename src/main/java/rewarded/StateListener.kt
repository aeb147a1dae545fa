/*
 * An RxJava consumer to subscribe to a controller's stateFlow; each state is logged at debug level
 * with the ad key.
 */
package rewarded

import io.reactivex.functions.Consumer
import logging.LogHolder

/**
 * Logs each state a rewarded controller enters.
 */
class StateListener(private val controller: RewardedController) : Consumer<Int> {
    override fun accept(state: Int) {
        LogHolder.d { "[AD: ${controller.ad.key}] rewarded state $state" }
    }
}
