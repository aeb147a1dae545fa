/*
 * Loads an Inneractive rewarded ad for one bid by building an ad spot with a full-screen unit and
 * a video content controller. It then suspends until the spot's request listener resumes the
 * coroutine. A shared AtomicBoolean links SpotRequestCallback and SpotCancellationHandler, so a
 * cancelled or failed load destroys the spot, while a successful one keeps it for the rewarded ad.
 */
package ads.inneractive

import adloader.AdLoader
import adloader.BidAdRequest
import adloading.AdRequest
import adloading.AdapterErrorCode
import adloading.BiddingAdLoaderStatus
import adsconfig.AdsConfig
import com.fyber.inneractive.sdk.external.InneractiveAdRequest
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager
import com.fyber.inneractive.sdk.external.InneractiveFullscreenUnitController
import com.fyber.inneractive.sdk.external.InneractiveFullscreenVideoContentController
import java.util.concurrent.atomic.AtomicBoolean
import java.util.logging.Level
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import ads.services.DelegatingServiceProvider
import pricefloor.BidResult
import app.session.SessionTracker

internal class InneractiveRewardedLoader(
    parameters: DelegatingServiceProvider
) : AdLoader<String, InneractiveRewardedBidder>(
    provider = parameters.provider,
    clock = parameters.dependencies.adsConfig.clock
) {

    val sessionTracker: SessionTracker = parameters.dependencies.sessionTracker

    val adsConfig: AdsConfig = parameters.dependencies.adsConfig

    override suspend fun loadAd(
        param: Triple<Double, BidResult, String>?,
        adRequest: AdRequest,
        startTimeMillis: Long
    ): BiddingAdLoaderStatus {
        // Precondition: adRequest must be a BidAdRequest, otherwise this cast throws
        // ClassCastException before the null check.
        val bidRequest = adRequest as BidAdRequest
        // Without a triple there is no placement to request, so this returns MISSING_AD_UNIT with
        // an empty placement and makes no SDK call.
        if (param == null) {
            return errorStatus(
                placement = "",
                adapterErrorCode = AdapterErrorCode.MISSING_AD_UNIT,
                message = null
            )
        }

        // The floor comes from the bid result's price and the placement from the third element;
        // the first Double is not read. For example, a result priced 1.5 with placement "p"
        // requests "p" at floor 1.5.
        val priceFloor: Double = param.second.price
        val placement: String = param.third
        val level = Level.CONFIG
        // Checking `enabled` first avoids building the log string when logging is off.
        if (logger.enabled) {
            logger.delegate.log(
                level,
                "[InneractiveRewarded] process request with priceFloor $priceFloor & placement: $placement"
            )
        }

        // The flag starts true, so cancellation or failure destroys the spot; only a successful
        // load sets it false.
        return suspendCancellableCoroutine { continuation: CancellableContinuation<BiddingAdLoaderStatus> ->
            val rewardedCancelled = AtomicBoolean(true)
            val spot = InneractiveAdSpotManager.get().createSpot()
            val adSpot = InneractiveFullscreenUnitController()
            val spotContentController = InneractiveFullscreenVideoContentController()
            adSpot.addContentController(spotContentController)
            spot.addUnitController(adSpot)
            val spotRequest = InneractiveAdRequest(placement)

            // Only dynamic spots send the bid's floor with the request. Static placements are
            // requested without one, and the floor is still passed to the callback for the result.
            if (provider.getSettings().isDynamic()) {
                // handle as dynamic spot
                spotRequest.setFloorPrice(priceFloor)
                if (logger.enabled) {
                    logger.delegate.log(
                        level,
                        "[InneractiveRewarded] setFloorPrice($priceFloor) for dynamic spot: $placement"
                    )
                }
            } else if (logger.enabled) {
                logger.delegate.log(
                    level,
                    "[InneractiveRewarded] static placement: $placement, floorPrice not set"
                )
            }

            val spotRequestCallback = SpotRequestCallback(
                adapter = this,
                request = bidRequest,
                priceFloor = priceFloor,
                startTimeMillis = startTimeMillis,
                placement = placement,
                spot = spot,
                rewardedCancelled = rewardedCancelled,
                continuation = continuation
            )
            val spotCancellationHandler = SpotCancellationHandler(
                rewardedLoader = this,
                rewardedCancelled = rewardedCancelled,
                spot = spot
            )
            // Both handlers are installed before requestAd, so a cancellation or a result arriving
            // during the request is still handled.
            continuation.invokeOnCancellation(spotCancellationHandler)
            spot.setRequestListener(spotRequestCallback)
            spot.requestAd(spotRequest)
        }
    }
}
