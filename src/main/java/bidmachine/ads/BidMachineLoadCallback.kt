/*
 * Receives the SDK's load outcome for one fetch and resumes the suspended fetchBid exactly as far
 * as the continuation is still active. On success it builds the impression record, an event logger
 * and a BidMachineInterstitialAd around the loader's ad. It then clears the shared pending flag
 * and hands back a success result. On failure it releases the ad while it is still pending and
 * hands back an error result. Once the wrapper is built, its forwarder takes over the ad's
 * listener, so this callback hears nothing more.
 */
package bidmachine.ads

import ads.interstitial.InterstitialEventLogger
import ads.interstitial2.InterstitialBidParams
import ads.interstitial2.InterstitialResult as BidResponse
import bidmachinecommon.toPartnerItem
import com.lorrafen.ads.AdType
import impression.ImpressionInfo
import io.bidmachine.interstitial.InterstitialAd
import io.bidmachine.interstitial.InterstitialRequest
import io.bidmachine.interstitial.SimpleInterstitialListener
import io.bidmachine.utils.BMError
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import bid.BidResult

class BidMachineLoadCallback(
    private val config: InterstitialBidParams,
    private val adapter: BidMachineInterstitialLoader,
    private val bidPrice: Double,
    private val startTime: Long,
    private val adUnitId: String,
    private val ad: InterstitialAd,
    private val request: InterstitialRequest,
    private val isPending: AtomicBoolean,
    private val continuation: CancellableContinuation<BidResponse>
) : SimpleInterstitialListener() {

    override fun onAdLoaded(ad: InterstitialAd) {
        // Falls back to the caller's minPrice when the SDK gives no auction result.
        val realPriceUsd = ad.auctionResult?.price ?: config.minPrice
        // predictedPriceUsd holds the requested floor, and paidUsd holds the price the SDK
        // reported. loadTimeMillis is the fetchId handed in as startTime.
        val impressionInfo = ImpressionInfo(
            adType = AdType.INTERSTITIAL,
            placementId = config.impressionId,
            paidUsd = realPriceUsd,
            predictedPriceUsd = BidResult(bidPrice),
            loadTimeMillis = startTime,
            readyTimeMillis = adapter.sdkConfig.networkClient.now(),
            adNetwork = adapter.adNetwork,
            networkInstanceId = adUnitId,
            creativeId = ad.auctionResult?.creativeId,
            demandId = ad.auctionResult?.demandSource
        )
        val eventGenerator = InterstitialEventLogger(
            ad = impressionInfo,
            revenueTrackingEnabled = true,
            di = adapter.sdkConfig
        )
        // Wraps this.ad, the instance the loader created, rather than the callback's parameter.
        val bidAd = BidMachineInterstitialAd(
            impressionInfo = impressionInfo,
            logger = eventGenerator,
            ad = this.ad,
            request = request
        )
        // price carries the floor that was requested, while filledPrice carries the price actually
        // reached.
        val bidResponse = adapter.createSuccessResult(
            adUnit = adUnitId,
            price = bidPrice,
            filledPrice = BidResult(realPriceUsd),
            ad = bidAd
        )

        // Cleared before resuming. From this point a cancellation no longer destroys the ad,
        // because the wrapper now owns it.
        isPending.set(false)

        // A cancelled continuation is not resumed.
        if (continuation.isActive) {
            continuation.resume(bidResponse)
        }
    }

    override fun onAdLoadFailed(ad: InterstitialAd, bmError: BMError) {
        // The ad is released only while the fetch is still marked pending.
        if (isPending.get()) {
            this.ad.setListener(null)
            this.ad.destroy()
        }

        // The message is only the numeric BMError code, turned into text.
        val errorResult = adapter.createErrorResult(
            adUnit = adUnitId,
            error = bmError.toPartnerItem(),
            message = bmError.code.toString()
        )

        if (continuation.isActive) {
            continuation.resume(errorResult)
        }
    }
}
