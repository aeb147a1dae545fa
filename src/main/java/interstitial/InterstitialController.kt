/*
 * The contract an interstitial wrapper drives: it shows and destroys the ad and follows stateFlow
 * for each change. Two flags report the optional and additional features.
 */
package interstitial

import adinfo.Ad
import android.app.Activity
import io.reactivex.Observable

/**
 * One loaded interstitial: its ad, its state stream (0 loaded, 2 show requested, 3 displayed,
 * 4 display failed, 5 clicked, 6 hidden, 7 destroyed) and the show and destroy calls.
 */
interface InterstitialController {
    val ad: Ad
    val isActive: Boolean
    val stateFlow: Observable<Int>

    fun show(activity: Activity, placement: String): Boolean

    fun destroy()

    fun isOptionalFeatureEnabled(): Boolean

    fun isAdditionalFeatureEnabled(): Boolean
}
