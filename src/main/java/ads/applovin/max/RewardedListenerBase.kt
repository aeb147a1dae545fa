/*
 * Joins the default MAX listener with the rewarded interface, so the reward callback does nothing
 * unless a subclass overrides it.
 */
package ads.applovin.max

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import ads.max.bidding.DefaultMaxAdListener

open class RewardedListenerBase : DefaultMaxAdListener(), MaxRewardedAdListener {

    override fun onUserRewarded(ad: MaxAd, reward: MaxReward) {
    }

}
