/*
 * Receives the Inneractive spot's request result and resumes the loader's suspended coroutine at
 * most once. A failure yields the loader's error status. A success wraps the spot in an
 * InneractiveRewardedAd and yields the loader's success status.
 */
package ads.inneractive

import adcontroller.ControllerParams
import adloader.BidAdRequest
import adloading.BiddingAdLoaderStatus
import com.fyber.inneractive.sdk.external.InneractiveAdSpot
import com.fyber.inneractive.sdk.external.InneractiveErrorCode
import impression.AdImpressionData
import inneractivebase.toAdapterErrorCode
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

internal class SpotRequestCallback(
    private val adapter: InneractiveRewardedLoader,
    private val request: BidAdRequest,
    private val priceFloor: Double,
    private val startTimeMillis: Long,
    private val placement: String,
    private val spot: InneractiveAdSpot,
    private val rewardedCancelled: AtomicBoolean,
    private val continuation: CancellableContinuation<BiddingAdLoaderStatus>
) : InneractiveAdSpot.RequestListener {

    override fun onInneractiveFailedAdRequest(
        adSpot: InneractiveAdSpot,
        errorCode: InneractiveErrorCode
    ) {
        // The flag is cleared only on success, so on this path the spot is normally destroyed
        // here.
        if (rewardedCancelled.get()) {
            spot.destroy()
        }

        // The SDK error code is mapped to an adapter code, and its string form becomes the
        // message.
        val adapterErrorCode = errorCode.toAdapterErrorCode()
        val message = errorCode.toString()
        val result = adapter.errorStatus(
            placement = placement,
            adapterErrorCode = adapterErrorCode,
            message = message
        )

        // A continuation that was cancelled or already resumed is skipped; resuming it a second
        // time would throw.
        if (continuation.isActive) {
            continuation.resume(result)
        }
    }

    override fun onInneractiveSuccessfulAdRequest(adSpot: InneractiveAdSpot) {
        // `cycle` is stamped from the loader's clock when the ad arrives, while startTimeMillis
        // keeps the request start.
        val adData = AdImpressionData(
            type = adapter.adType,
            id = request.impressionId,
            priceFloor = priceFloor,
            cycle = adapter.clock.now(),
            adNetwork = adapter.provider.adNetwork,
            placement = placement,
            startTimeMillis = startTimeMillis
        )
        val adRequest = ControllerParams(
            adData = adData,
            isRetryAllowed = true,
            dynamicConfig = adapter.adsConfig
        )
        val rewardedAd = InneractiveRewardedAd(
            adData = adData,
            request = adRequest,
            sessionTracker = adapter.sessionTracker,
            adSpot = spot
        )
        val result = adapter.successStatus(placement, null, priceFloor, rewardedAd)
        // Clearing the flag before resuming means a later cancellation no longer destroys the
        // spot, which the rewarded ad now uses.
        rewardedCancelled.set(false)

        if (continuation.isActive) {
            continuation.resume(result)
        }
    }
}
