/*
 * Runs one BidMachine interstitial request as a suspending fetch for the interstitial controller.
 * The caller is suspended until BidMachineLoadCallback resumes it with a success or an error
 * result. If the caller is cancelled first, AdDisposeHandler with kind 0 destroys the SDK ad. The
 * callback and the handler share one AtomicBoolean. It starts true, and the callback sets it to
 * false once the ad has loaded. A cancellation after that leaves the delivered ad alone. The
 * controller's dependencies are kept in a field so the callback can read the clock.
 */
package bidmachine.ads

import ads.interstitial2.BaseInterstitialController
import ads.interstitial2.InterstitialBidParams
import ads.interstitial2.InterstitialResult as BidResponse
import bidmachineloader.LoaderParams
import app.di.Dependencies
import io.bidmachine.PriceFloorParams
import io.bidmachine.interstitial.InterstitialAd
import io.bidmachine.interstitial.InterstitialRequest
import java.util.concurrent.atomic.AtomicBoolean
import java.util.logging.Level
import kotlinx.coroutines.suspendCancellableCoroutine
import bid.BidResult

class BidMachineInterstitialLoader(params: LoaderParams) : BaseInterstitialController<String, BidMachineNetworkConfig>(
    provider = params.config,
    calendar = params.services.dependencies.networkClient
) {

    /**
     * The callback reads networkClient.now() from here to stamp the time the ad became ready.
     */
    val sdkConfig: Dependencies = params.services.dependencies

    /**
     * Loads a BidMachine interstitial.
     * @param priceFloor price and ad unit id to request with, or null for no floor.
     * @param params request params.
     */
    override suspend fun fetchBid(
        priceFloor: Pair<BidResult, String>?,
        params: InterstitialBidParams,
        fetchId: Long
    ): BidResponse = suspendCancellableCoroutine { continuation ->
        val realBidPrice = priceFloor?.first?.price ?: 0.0
        // With a null priceFloor, the request uses a floor of 0.0 and no ad unit id. With a pair
        // priced 1.5, the floor becomes 1.5 and the pair's string becomes the id.
        val adUnitId = priceFloor?.second ?: ""

        logger.log(Level.CONFIG) {
            "[BidMachineInter] process request with priceFloor $realBidPrice"
        }

        // Create new interstitial ad
        val isPending = AtomicBoolean(true)
        val ad = InterstitialAd(params.activity)
        val request = InterstitialRequest.Builder()
            .setPriceFloorParams(PriceFloorParams().addPriceFloor(realBidPrice))
            .build()

        // Each fetch gets its own callback, holding the continuation, the floor and fetchId as the
        // load start time.
        ad.setListener(
            BidMachineLoadCallback(
                config = params,
                adapter = this,
                bidPrice = realBidPrice,
                startTime = fetchId,
                adUnitId = adUnitId,
                ad = ad,
                request = request,
                isPending = isPending,
                continuation = continuation
            )
        )
        // Registered before load starts, so a cancellation while loading is still handled.
        continuation.invokeOnCancellation(
            AdDisposeHandler(
                controller = this,
                isPending = isPending,
                adResult = ad,
                kind = 0
            )
        )

        // Load starts last, once the listener and the cancellation handler are both in place.
        ad.load(request)
    }
}
