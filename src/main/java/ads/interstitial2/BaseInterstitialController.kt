/*
 * Fixes the generic bid adapter base to the interstitial ad type, its bid parameters and ad class,
 * so subclasses also serve as InterstitialProvider.
 */
package ads.interstitial2

import app.utils.Clock
import bidding.BaseBidAdapter
import bidding.BidProvider
import com.lorrafen.ads.AdType
import interstitial.InterstitialAd2

abstract class BaseInterstitialController<AdUnitT : Any, ProviderT : BidProvider>(
    provider: ProviderT,
    calendar: Clock
) : BaseBidAdapter<InterstitialBidParams, InterstitialAd2, AdUnitT, ProviderT>(AdType.INTERSTITIAL, provider, calendar), InterstitialProvider
