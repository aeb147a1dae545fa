/*
 * Loads Ogury interstitials for bids: fetchBid checks that there is an ad unit, and processRequest
 * suspends while the SDK ad loads. OguryLoadCallback resumes it with the result and reads this
 * loader's clock, adapter, dependencies and result factories.
 */
package ads.ogury

import bid.BidResult
import bidding.BidError
import bidding.BidRequestParams
import bidding.LoadResult
import com.ogury.ad.OguryInterstitialAd
import app.di.Dependencies
import interstitial.InterstitialAd
import ads.interstitial2.BaseInterstitialController
import ads.interstitial2.InterstitialBidParams
import java.util.logging.Level
import kotlinx.coroutines.suspendCancellableCoroutine
import ogurydi.OguryLoaderDi

internal class OguryLoader(
    oguryDi: OguryLoaderDi
) : BaseInterstitialController<String, OguryInterstitialAdapter>(
    oguryDi.adapter,
    oguryDi.commonDi.defaults.networkClient
) {

    val dependencies: Dependencies = oguryDi.commonDi.defaults

    override suspend fun fetchBid(
        bidAndUnit: Pair<BidResult, String>?,
        params: BidRequestParams,
        requestTime: Long
    ): LoadResult<InterstitialAd> {
        // Throws ClassCastException for any params that are not interstitial params.
        params as InterstitialBidParams
        return if (bidAndUnit != null) {
            processRequest(bidAndUnit, params, requestTime)
        } else {
            // With no bid and unit, nothing is loaded and an error result with an empty ad unit is
            // returned.
            createErrorResult("", BidError.MISSING_AD_UNIT, null)
        }
    }

    private suspend fun processRequest(
        request: Pair<BidResult, String>,
        params: InterstitialBidParams,
        requestTime: Long
    ): LoadResult<InterstitialAd> {
        // The bid's price serves as the price floor reported in the impression data.
        val priceFloor = request.first.price
        val adUnit = request.second
        if (logger.isEnabled) {
            logger.logger.log(
                Level.CONFIG,
                "[OguryInterstitial] process request with priceFloor $priceFloor & adUnit: $adUnit"
            )
        }

        return suspendCancellableCoroutine { continuation ->
            val callback = OguryLoadCallback(continuation, this, params, priceFloor, requestTime, adUnit)
            OguryInterstitialAd(params.activity, adUnit).apply {
                // The listener is attached before load so that no callback from the load is
                // missed.
                setListener(callback)
                load()
            }
        }
    }
}
