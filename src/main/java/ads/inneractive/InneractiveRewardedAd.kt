/*
 * Wraps a loaded Inneractive ad spot as a rewarded ad. The constructor takes the spot's selected
 * full-screen controller and attaches an events listener and a reward callback, both of which
 * report back through setState. `show` hands the activity to that controller, and `destroy`
 * detaches both listeners before the base cleanup.
 */
package ads.inneractive

import adcontroller.ControllerParams
import android.app.Activity
import com.lorrafen.ads.controller.rewarded.RewardedImpl
import com.fyber.inneractive.sdk.external.InneractiveAdSpot
import com.fyber.inneractive.sdk.external.InneractiveFullScreenAdRewardedListener
import com.fyber.inneractive.sdk.external.InneractiveFullscreenUnitController
import impression.AdImpressionData
import app.session.SessionTracker

internal class InneractiveRewardedAd(
    adData: AdImpressionData,
    request: ControllerParams,
    sessionTracker: SessionTracker,
    adSpot: InneractiveAdSpot
) : RewardedImpl(adData, request, sessionTracker) {

    /**
     * Null when the spot's selected controller is not a full-screen one; then no listeners are
     * attached and show always returns false.
     */
    private val fullscreenAd: InneractiveFullscreenUnitController? =
        adSpot.selectedUnitController as? InneractiveFullscreenUnitController

    init {
        // Subscribe to ad events
        val adEventsListener = InneractiveRewardedEventsListener(this, adData)
        val rewardedAdCallback = InneractiveFullScreenAdRewardedListener { setState(6) }

        fullscreenAd?.apply {
            setEventsListener(adEventsListener)
            setRewardedListener(rewardedAdCallback)
        }
    }

    override fun show(activity: Activity, placement: String): Boolean {
        // The SDK show is attempted only after the base show accepts the placement, and only if
        // the controller still reports the ad as available.
        if (fullscreenAd != null && super.show(activity, placement)) {
            if (fullscreenAd.isAvailable) {
                fullscreenAd.show(activity)
                return true
            }
        }

        return false
    }

    override fun destroy() {
        // Listeners are cleared before the base destroy so the SDK holds no reference back to this
        // ad or its events listener.
        fullscreenAd?.apply {
            setEventsListener(null)
            setRewardedListener(null)
        }

        super.destroy()
    }
}
