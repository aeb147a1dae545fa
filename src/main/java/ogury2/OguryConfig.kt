/*
 * Describes Ogury's network settings: an asset key plus one bid config for each ad type and bid
 * stage. A type and stage pair counts as enabled only when its matching config is.
 */
package ogury2

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdType
import app.ads.mediation.BidType as Stage
import networkconfig.AdNetworkParams

interface OguryConfig : AdNetworkParams {

    override val adNetwork: AdNetwork
        get() = AdNetwork.Ogury

    val assetKey: String
    val preBidBannerConfig: OguryBidConfig
    val postBidBannerConfig: OguryBidConfig
    val preBidInterstitialConfig: OguryBidConfig
    val postBidInterstitialConfig: OguryBidConfig
    val preBidRewardedConfig: OguryBidConfig
    val postBidRewardedConfig: OguryBidConfig

    /**
     * Any stage other than pre-bid or post-bid returns false. The network-level isEnabled is not
     * checked here.
     */
    override fun isEnabled(type: AdType, stage: Stage): Boolean {
        return when (stage) {
            Stage.PRE_BID -> when (type) {
                AdType.BANNER -> preBidBannerConfig.isEnabled
                AdType.INTERSTITIAL -> preBidInterstitialConfig.isEnabled
                AdType.REWARDED -> preBidRewardedConfig.isEnabled
            }
            Stage.POST_BID -> when (type) {
                AdType.BANNER -> postBidBannerConfig.isEnabled
                AdType.INTERSTITIAL -> postBidInterstitialConfig.isEnabled
                AdType.REWARDED -> postBidRewardedConfig.isEnabled
            }
            else -> false
        }
    }
}
