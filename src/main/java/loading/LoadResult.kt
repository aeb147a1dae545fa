/*
 * Wraps a MAX interstitial load as either a loaded ad carrying impression data or a failure
 * reason.
 */
package loading

import ads.max.bidding.MaxInterstitialController
import bid.BidResult
import com.lorrafen.ads.AdType
import impression.ImpressionDataImpl
import interstitial.InterstitialAd
import loadstate.LoadState
import waterfall.WaterfallInfo

/**
 * A MAX interstitial load's outcome: the loaded ad's controller with its waterfall and price (CPM),
 * or why there is none.
 */
internal sealed class LoadResult : LoadState<InterstitialAd> {

    class Success(ad: MaxInterstitialController, val waterfallInfo: WaterfallInfo?, val bidInfo: BidResult) :
        LoadResult(), LoadState.Loaded<InterstitialAd> {
        /**
         * The impression's price comes from the bid result, while its id, timings and network come
         * from the controller's ad info.
         */
        override val ad = with(ad.adInfo) {
            InterstitialAd(ad, ImpressionDataImpl(AdType.INTERSTITIAL, impressionId, bidInfo.price, loadStartMillis, loadTime, network, null))
        }
    }

    /**
     * Failure is not a Loaded state, so callers checking for Loaded treat it as having no ad.
     */
    class Failure(val errorReason: String?, val waterfallInfo: WaterfallInfo? = null) : LoadResult()
}
