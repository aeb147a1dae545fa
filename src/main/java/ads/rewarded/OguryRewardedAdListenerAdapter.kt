/*
 * Implements every OguryRewardedAdListener callback as an empty body. Subclasses such as the load
 * listener and the event forwarder can then override only the callbacks they handle.
 */
package ads.rewarded

import com.ogury.ad.OguryAdError
import com.ogury.ad.OguryReward
import com.ogury.ad.OguryRewardedAd
import com.ogury.ad.OguryRewardedAdListener

/**
 * Нулевой наблюдатель Rewarded Ad событий.
 */
internal open class OguryRewardedAdListenerAdapter : OguryRewardedAdListener {

    override fun onAdClicked(ad: OguryRewardedAd) {}

    override fun onAdClosed(ad: OguryRewardedAd) {}

    override fun onAdError(ad: OguryRewardedAd, error: OguryAdError) {}

    override fun onAdImpression(ad: OguryRewardedAd) {}

    override fun onAdLoaded(ad: OguryRewardedAd) {}

    override fun onAdRewarded(ad: OguryRewardedAd, reward: OguryReward) {}
}
