/*
 * Wraps a loaded BidMachine rewarded ad in RewardedImpl so mediation can show, score and release
 * it. Construction hooks a RewardedEventListener that relays SDK callbacks here. Show defers to
 * the base class first, and destroy drops the SDK ad so later shows fail.
 */
package rewarded

import android.app.Activity
import app.session.SessionTracker
import com.lorrafen.ads.controller.rewarded.RewardedImpl
import impression.ImpressionParams
import io.bidmachine.AdRequest
import io.bidmachine.rewarded.RewardedAd
import rewardedconfig.RewardedConfig

class BidMachineRewardedAd(
    params: ImpressionParams,
    properties: RewardedConfig,
    rewardedAd: RewardedAd,
    sessionTracker: SessionTracker,
    val request: AdRequest<*, *, *>
) : RewardedImpl(params, properties, sessionTracker) {

    var rewardedAd: RewardedAd? = rewardedAd

    init {
        // This replaces the load callback that was listening on the SDK ad, so from here on only
        // playback events reach this wrapper.
        this.rewardedAd?.setListener(RewardedEventListener(this))
    }

    override fun destroy() {
        rewardedAd?.destroy()
        rewardedAd = null
        super.destroy()
    }

    override fun onMediationWin(): Boolean {
        request.notifyMediationWin()
        return true
    }

    override fun onMediationLoss(): Boolean {
        request.notifyMediationLoss()
        return true
    }

    override fun show(activity: Activity, placement: String): Boolean {
        // The local copy keeps the null check valid for ad.show; after destroy it is null and show
        // returns false without asking the base class.
        val ad = rewardedAd
        if (ad != null && super.show(activity, placement)) {
            ad.show()
            return true
        }
        return false
    }
}
