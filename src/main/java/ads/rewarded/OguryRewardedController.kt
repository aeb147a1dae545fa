/*
 * Holds a loaded Ogury rewarded ad and shows it only after the base rewarded controller accepts
 * the show.
 */
package ads.rewarded

import adcontroller.ControllerListener
import android.app.Activity
import com.lorrafen.ads.controller.rewarded.RewardedImpl
import com.ogury.ad.OguryRewardedAd
import impression.ImpressionData
import app.session.SessionTracker

internal class OguryRewardedController(
    impression: ImpressionData,
    controllerListener: ControllerListener,
    sessionTracker: SessionTracker
) : RewardedImpl(impression, controllerListener, sessionTracker) {

    var ad: OguryRewardedAd? = null

    override fun show(activity: Activity, placement: String): Boolean {
        // Returns false if no ad is set or the ad is not loaded. Otherwise the base show runs
        // first, and the Ogury show is called only when the base show returns true.
        return ad?.takeIf { it.isLoaded }
            ?.let { super.show(activity, placement) && it.run { show(); true } }
            ?: false
    }

    override fun destroy() {
        // The ad is cleared before base teardown, so any later show returns false.
        ad = null
        super.destroy()
    }
}
