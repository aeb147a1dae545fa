/*
 * Describes the PubNative network setup: an app token and four bid configs, split by pre-bid
 * versus post-bid and banner versus interstitial, with a default enable check that routes an ad
 * type and call site to the matching config's flag.
 */
package pubnative2

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdType
import com.lorrafen.ads.FirebaseFlags
import networkconfig.AdNetworkParams
import pubnative.PubnativeBidConfig

interface PubnativeConfig : AdNetworkParams {
    override val adNetwork: AdNetwork
        get() = AdNetwork.PubNative

    val preBidBannerConfig: PubnativeBidConfig
    val postBidBannerConfig: PubnativeBidConfig
    val preBidInterstitialConfig: PubnativeBidConfig
    val postBidInterstitialConfig: PubnativeBidConfig
    val appToken: String

    /**
     * For example, POST_BID with INTERSTITIAL returns postBidInterstitialConfig.isEnabled;
     * REWARDED, or any call site other than PRE_BID or POST_BID, gives false.
     */
    override fun isEnabledFor(adType: AdType, callSite: FirebaseFlags) =
        when (callSite) {
            FirebaseFlags.PRE_BID -> {
                when (adType) {
                    AdType.BANNER -> preBidBannerConfig.isEnabled
                    AdType.INTERSTITIAL -> preBidInterstitialConfig.isEnabled
                    AdType.REWARDED -> false
                }
            }
            FirebaseFlags.POST_BID -> {
                when (adType) {
                    AdType.BANNER -> postBidBannerConfig.isEnabled
                    AdType.INTERSTITIAL -> postBidInterstitialConfig.isEnabled
                    AdType.REWARDED -> false
                }
            }
            else -> false
        }
}
