/*
 * Creates one price provider for each of the banner, interstitial and rewarded ad types, each
 * bound to its matching AdType.
 */
package ads.pricing

import com.lorrafen.ads.AdType

/**
 * Contains [NonEmptyMapConfig] for each ad type.
 */
internal class AdPriceProviders {
    val bannerProvider: BannerPriceProvider = BannerPriceProvider(AdType.BANNER)
    val interstitialProvider: InterstitialPriceProvider = InterstitialPriceProvider(AdType.INTERSTITIAL)
    val rewardedProvider: RewardedPriceProvider = RewardedPriceProvider(AdType.REWARDED)
}
