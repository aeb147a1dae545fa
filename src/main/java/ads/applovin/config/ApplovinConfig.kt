/*
 * Applovin network parameters made of six bid configs, one per ad type and bid phase, with
 * Applovin as the default network value.
 */
package ads.applovin.config

import ads.network.AdNetworkParams
import applovin.ApplovinBidConfig
import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdType
import com.lorrafen.ads.BidPhase

interface ApplovinConfig : AdNetworkParams {
    override val adNetwork: AdNetwork
        get() = AdNetwork.Applovin

    val preBidBannerConfig: ApplovinBidConfig
    val postBidBannerConfig: ApplovinBidConfig

    val preBidInterstitialConfig: ApplovinBidConfig
    val postBidInterstitialConfig: ApplovinBidConfig

    val preBidRewardedConfig: ApplovinBidConfig
    val postBidRewardedConfig: ApplovinBidConfig

    /**
     * Returns the isEnabled flag of the matching config; for example, BANNER in POSTBID reads
     * postBidBannerConfig.isEnabled. Any bid phase other than PREBID or POSTBID yields false. The
     * network-level isEnabled flag is not consulted here.
     */
    override fun isEnabledFor(adType: AdType, bidPhase: BidPhase): Boolean {
        return when (bidPhase) {
            BidPhase.PREBID -> when (adType) {
                AdType.BANNER -> preBidBannerConfig.isEnabled
                AdType.INTERSTITIAL -> preBidInterstitialConfig.isEnabled
                AdType.REWARDED -> preBidRewardedConfig.isEnabled
            }
            BidPhase.POSTBID -> when (adType) {
                AdType.BANNER -> postBidBannerConfig.isEnabled
                AdType.INTERSTITIAL -> postBidInterstitialConfig.isEnabled
                AdType.REWARDED -> postBidRewardedConfig.isEnabled
            }
            else -> false
        }
    }
}
