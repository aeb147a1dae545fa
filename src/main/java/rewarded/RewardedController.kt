/*
 * Contract for one rewarded ad; its states arrive as the integer codes listed below over an RxJava
 * Observable.
 */
package rewarded

import adinfo.Ad
import android.app.Activity
import impression.ImpressionData
import io.reactivex.Observable

/**
 * One loaded rewarded ad. [stateFlow] codes: 0 idle, 1 expired, 2 show requested, 3 playing,
 * 4 playback error, 5 clicked, 6 completed, 7 closed, 8 destroyed.
 */
interface RewardedController {
    val ad: Ad
    val isActive: Boolean
    val stateFlow: Observable<Int>

    fun getImpressionData(): ImpressionData
    fun isShowAllowed(): Boolean
    fun show(activity: Activity, placement: String): Boolean
    fun destroy()
    fun isOptionalFeatureEnabled(): Boolean
    fun isAdditionalFeatureEnabled(): Boolean
}
