/*
 * Declares the controls the manager calls on a rewarded format: show checks and calls per
 * placement, enabling and disabling, loading and state-code flows, and access to the showing and
 * shown impressions.
 */
package ads.rewarded2

import impression.ImpressionData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow

/**
 * A rewarded ad format as the manager drives it. State codes of [observeCallbacks]: 0 idle,
 * 1 cached, 2 shown, 3 clicked, 4 completed, 5 closed.
 */
interface RewardedController {
    fun showAd(placement: String): Boolean
    fun canShow(placement: String): Boolean
    fun enableAd()
    fun disableAd()
    fun observeLoading(): Flow<Boolean>
    fun observeCallbacks(): Flow<Int>
    fun getShowingImpressionData(): ImpressionData?
    fun observeShownImpressions(): SharedFlow<ImpressionData>
}
