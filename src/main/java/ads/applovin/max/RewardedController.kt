/*
 * Wraps one loaded MaxRewardedAd for display and routes its callbacks through a RewardedAdListener
 * registered at construction. That listener rewrites adInfo after display, so getImpressionData
 * returns the latest event. destroy detaches the listener and drops the ad, after which show
 * returns false.
 */
package ads.applovin.max

import adholder.AdEventHolder
import android.app.Activity
import app.utils.Clock
import com.applovin.mediation.ads.MaxRewardedAd
import com.lorrafen.ads.controller.rewarded.RewardedImpl
import impression.ImpressionData
import maxsdk.AdEvent
import pricefloor.FloorPolicy
import app.session.SessionTracker

internal class RewardedController(
    adInfo: AdEvent,
    adHolder: AdEventHolder,
    sessionTracker: SessionTracker,
    rewardedAd: MaxRewardedAd,
    priceFloor: FloorPolicy?,
    val calendar: Clock
) : RewardedImpl(adInfo, adHolder, sessionTracker) {

    /**
     * Mutable because RewardedAdListener replaces it when a displayed impression differs from the
     * loaded one.
     */
    var adInfo: AdEvent = adInfo

    private var rewardedAd: MaxRewardedAd? = rewardedAd

    /**
     * Fixed at true, so isShowAllowed never blocks a show.
     */
    private val canShow: Boolean = true

    init {
        rewardedAd.setListener(RewardedAdListener(
            controller = this,
            adHolder = adHolder,
            priceFloor = priceFloor
        ))
    }

    override fun getImpressionData(): ImpressionData {
        return adInfo
    }

    override fun destroy() {
        rewardedAd?.let {
            it.setListener(null)
            it.destroy()
        }
        rewardedAd = null
        super.destroy()
    }

    override fun isShowAllowed(): Boolean {
        return canShow
    }

    override fun show(activity: Activity, placement: String): Boolean {
        val ad = rewardedAd
        // Short-circuit order means super.show runs only once the ad exists and reports ready, and
        // only then is showAd called with the placement.
        return if (ad != null && ad.isReady && super.show(activity, placement)) {
            ad.showAd(placement, activity)
            true
        } else {
            false
        }
    }
}
