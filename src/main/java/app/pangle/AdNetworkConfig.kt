/*
 * Describes a network's settings as an app id plus six slot configs, one for each ad type in the
 * pre-bid and post-bid phases, and fixes adNetwork to TikTok. isEnabledFor picks the slot config
 * that matches the phase and ad type and returns its isEnabled flag.
 */
package app.pangle

import adnetworks.AdNetworkParams
import adslots.AdSlotConfig
import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdType
import com.lorrafen.ads.BidPhase

interface AdNetworkConfig : AdNetworkParams {

    override val adNetwork: AdNetwork
        get() = AdNetwork.TikTok

    val appId: String

    val preBidBannerConfig: AdSlotConfig
    val postBidBannerConfig: AdSlotConfig

    val preBidInterstitialConfig: AdSlotConfig
    val postBidInterstitialConfig: AdSlotConfig

    val preBidRewardedConfig: AdSlotConfig
    val postBidRewardedConfig: AdSlotConfig

    override fun isEnabledFor(adType: AdType, phase: BidPhase): Boolean {
        return when (phase) {
            BidPhase.PRE -> when (adType) {
                AdType.Banner -> preBidBannerConfig.isEnabled
                AdType.Interstitial -> preBidInterstitialConfig.isEnabled
                AdType.Rewarded -> preBidRewardedConfig.isEnabled
            }
            BidPhase.POST -> when (adType) {
                AdType.Banner -> postBidBannerConfig.isEnabled
                AdType.Interstitial -> postBidInterstitialConfig.isEnabled
                AdType.Rewarded -> postBidRewardedConfig.isEnabled
            }
            else -> {
                false
            }
        }
    }
}
