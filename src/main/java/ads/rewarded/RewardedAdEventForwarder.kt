/*
 * Set as the ad's listener once loading succeeds, so the controller receives only display-time
 * events. The load and error callbacks keep the adapter's empty bodies.
 */
package ads.rewarded

import com.ogury.ad.OguryReward
import com.ogury.ad.OguryRewardedAd

/**
 * Пробрасывает события о показе (3), клике (5), награде (6) и закрытии (7) в контроллер.
 */
internal class RewardedAdEventForwarder(
    private val controller: OguryRewardedController
) : OguryRewardedAdListenerAdapter() {
    override fun onAdClicked(ad: OguryRewardedAd) {
        controller.setState(5)
    }

    override fun onAdClosed(ad: OguryRewardedAd) {
        controller.setState(7)
    }

    override fun onAdImpression(ad: OguryRewardedAd) {
        controller.setState(3)
    }

    override fun onAdRewarded(ad: OguryRewardedAd, reward: OguryReward) {
        controller.setState(6)
    }
}
