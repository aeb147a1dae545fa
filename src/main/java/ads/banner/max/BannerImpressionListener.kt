/*
 * Reacts to clicks and displays of one MaxBannerAd. Clicks move it to CLICKED. On display it
 * records the ad source, moves to IMPRESSION only for providers in the ad's filter, and tells the
 * price policy, if any, that a banner was shown.
 */
package ads.banner.max

import pricefloor.FloorPolicy as PriceCeiling
import com.applovin.mediation.MaxAd
import com.lorrafen.ads.AdType
import maxsdk.AdEvent
import maxsdk.BundleFactory

internal class BannerImpressionListener(
    private val bannerAd: MaxBannerAd,
    private val impression: AdEvent,
    private val priceListener: PriceCeiling?,
) : BaseMaxAdViewListener() {

    override fun onAdClicked(ad: MaxAd) {
        bannerAd.transition(AdState.CLICKED)
    }

    override fun onAdDisplayed(ad: MaxAd) {
        BundleFactory.adSource(ad)?.let {
            impression.extras.putString(
                "ad_source",
                it
            )
        }

        bannerAd.networkFilter.run {
            // Providers outside the filter get their IMPRESSION transition from MaxBannerAd.show
            // instead.
            when (bannerAd.impressionData.network.adProvider) {
                in adProviders -> bannerAd.transition(AdState.IMPRESSION)
                else -> false
            }
        }
        priceListener?.onAdShown(AdType.BANNER)
    }
}
