/*
 * Runs interstitial auctions over the filtered providers: each showInterstitial call checks state,
 * builds a fresh PostBidManager source and auction bidder, and waits for the bidder's result under
 * the impression id.
 */
package ads.interstitial2

import cyvonor.CyvoNorTracker
import android.app.Activity
import app.ads.mediation.BidType
import app.filter.FilterConfig
import settings.BidConfig as PartnerItem
import ads.bid.cache.PostBidManager as NetworkSource
import bidding.BaseController
import bid.BidResult
import com.lorrafen.ads.AdType
import impression.ImpressionId
import interstitial.InterstitialAd2

class InterstitialController internal constructor(
    override val owner: BidType,
    filterConfig: FilterConfig,
    attemptTracker: CyvoNorTracker,
    private val providers: FilteredInterstitialProviders,
    initialConfig: PartnerItem
) : BaseController<InterstitialAd2, InterstitialBidParams, InterstitialProvider>(
    AdType.INTERSTITIAL,
    attemptTracker,
    providers,
    initialConfig,
    filterConfig
) {

    suspend fun showInterstitial(activity: Activity,
                                 impressionId: ImpressionId,
                                 bid: BidResult?,
                                 loadAds: Boolean): InterstitialResult {
        // Runs before any source or bidder is created for this call.
        validateState()

        val networkSource = NetworkSource<InterstitialProvider, InterstitialAd2>(adType, providers.adapters)
        val auctionBidder = createAuctionBidder()
        // Config is read once into a local, so the minimum price, timeout and active flag passed
        // below all come from one snapshot even if config later returns another object.
        val fallbackConfig = config

        // The same networkSource goes to both awaitResult and loadAds, so waiting and loading use
        // one source.
        return awaitResult(interimId = impressionId,
            network = networkSource,
            asyncResult = auctionBidder.loadAds(fallbackConfig,
                impressionId,
                networkSource,
                bid,
                loadAds,
                InterstitialBidParams(activity, impressionId, fallbackConfig.minPrice),
                fallbackConfig.timeout,
                fallbackConfig.isActive))
    }
}
