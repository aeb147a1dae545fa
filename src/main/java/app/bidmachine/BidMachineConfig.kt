/*
 * Describes the BidMachine network's settings: a seller id plus one ad unit config for each pair
 * of bidding stage and ad type. isEnabled picks the matching config and returns its flag.
 */
package app.bidmachine

import networkconfig.AdNetworkParams
import adunit.AdUnitConfig
import app.ads.mediation.BidType as AdFormat
import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdType

interface BidMachineConfig : AdNetworkParams {

    val sellerId: String

    override val adNetwork: AdNetwork
        get() = AdNetwork.BidMachine

    val preBidBannerConfig: AdUnitConfig

    val postBidBannerConfig: AdUnitConfig

    val preBidInterstitialConfig: AdUnitConfig

    val postBidInterstitialConfig: AdUnitConfig

    val preBidRewardedConfig: AdUnitConfig

    val postBidRewardedConfig: AdUnitConfig

    /**
     * Both inner whens name every AdType value and have no else, so a new AdType value needs a
     * branch in each of them.
     */
    override fun isEnabled(adType: AdType, adFormat: AdFormat): Boolean {
        return when (adFormat) {
            AdFormat.PRE_BID -> when (adType) {
                AdType.BANNER -> preBidBannerConfig.isEnabled
                AdType.INTERSTITIAL -> preBidInterstitialConfig.isEnabled
                AdType.REWARDED -> preBidRewardedConfig.isEnabled
            }

            AdFormat.POST_BID -> when (adType) {
                AdType.BANNER -> postBidBannerConfig.isEnabled
                AdType.INTERSTITIAL -> postBidInterstitialConfig.isEnabled
                AdType.REWARDED -> postBidRewardedConfig.isEnabled
            }

            else -> false
        }
    }

}
