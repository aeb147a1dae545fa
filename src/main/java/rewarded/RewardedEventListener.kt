/*
 * Turns BidMachine rewarded playback callbacks into fixed numeric event codes sent to the owning
 * wrapper's notifyEvent, keeping no state of its own.
 */
package rewarded

import io.bidmachine.rewarded.RewardedAd
import io.bidmachine.rewarded.SimpleRewardedListener
import io.bidmachine.utils.BMError

class RewardedEventListener(
    val owner: BidMachineRewardedAd
) : SimpleRewardedListener() {

    override fun onAdClicked(ad: RewardedAd) {
        owner.notifyEvent(5)
    }

    /**
     * isFinished is ignored, so a close sends the same code whether or not the ad ran to its end.
     */
    override fun onAdClosed(ad: RewardedAd, isFinished: Boolean) {
        owner.notifyEvent(7)
    }

    override fun onAdExpired(ad: RewardedAd) {
        owner.notifyEvent(1)
    }

    override fun onAdImpression(ad: RewardedAd) {
        owner.notifyEvent(3)
    }

    override fun onAdRewarded(ad: RewardedAd) {
        owner.notifyEvent(6)
    }

    override fun onAdShowFailed(ad: RewardedAd, error: BMError) {
        owner.notifyEvent(4)
    }
}
