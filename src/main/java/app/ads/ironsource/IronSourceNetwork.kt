/*
 * Describes IronSource as a bidding network. It fixes adNetwork to IronSource and keeps one bid
 * config for each ad format, in both pre-bid and post-bid. isAdEnabled selects a config by network
 * type, then by format, and returns that config's isEnabled flag.
 */
package app.ads.ironsource

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdType
import com.lorrafen.ads.NetworkType
import ironsource.bidconfig.IronSourceBidConfig
import networkconfig.AdNetworkParams

internal interface IronSourceNetwork: AdNetworkParams {
    override val adNetwork: AdNetwork
        get() = AdNetwork.IronSource

    val preBidBannerConfig: IronSourceBidConfig
    val postBidBannerConfig: IronSourceBidConfig

    val preBidInterstitialConfig: IronSourceBidConfig
    val postBidInterstitialConfig: IronSourceBidConfig

    val preBidRewardedConfig: IronSourceBidConfig
    val postBidRewardedConfig: IronSourceBidConfig

    val appKey: String

    /**
     * For example, (INTERSTITIAL, POST_BID) reads postBidInterstitialConfig.isEnabled. Any other
     * network type, such as MEDIATION, returns false. The inner when has no else branch, so a new
     * AdType value requires a new branch here.
     */
    override fun isAdEnabled(type: AdType, networkType: NetworkType): Boolean {
        return when (networkType) {
            NetworkType.PRE_BID -> {
                when (type) {
                    AdType.BANNER -> preBidBannerConfig.isEnabled
                    AdType.INTERSTITIAL -> preBidInterstitialConfig.isEnabled
                    AdType.REWARDED -> preBidRewardedConfig.isEnabled
                }

            }
            NetworkType.POST_BID -> {
                when (type) {
                    AdType.BANNER -> postBidBannerConfig.isEnabled
                    AdType.INTERSTITIAL -> postBidInterstitialConfig.isEnabled
                    AdType.REWARDED -> postBidRewardedConfig.isEnabled
                }
            }
            else -> false
        }
    }
}
