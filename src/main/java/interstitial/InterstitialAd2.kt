/*
 * Extends AdInstance with showing an interstitial in an activity for a named placement, a showing
 * flag and listener registration.
 */
package interstitial

import android.app.Activity
import app.auction.AdInstance
import com.lorrafen.ads.controller.interstitial.InterstitialEventListener

interface InterstitialAd2 : AdInstance {

    fun addListener(listener: InterstitialEventListener)
    val isShowing: Boolean
    fun show(activity: Activity, placement: String): Boolean
}
