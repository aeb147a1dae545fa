/*
 * Turns the outcome of one BidMachine banner load into a BidLoadResult and resumes the coroutine
 * suspended in BidMachineBannerBidder.loadBid with it. On success it builds the impression data,
 * an event reporter and a BidMachineBannerAd around the loaded view, then clears the shared active
 * flag. On failure it has the bidder tear down the view and maps the SDK error into a result. Each
 * resume is guarded by isActive, so a cancelled or already resumed continuation is not resumed
 * again.
 */
package ads.bidmachine

import ads.banner.BannerPosition
import impression.ImpressionData
import io.bidmachine.banner.BannerRequest
import io.bidmachine.banner.BannerView
import io.bidmachine.banner.SimpleBannerListener
import io.bidmachine.utils.BMError
import jd.BidMachineRequest
import kotlinx.coroutines.CancellableContinuation
import bidding.BidLoadResult
import z8.BidMachineErrorMapper
import ads.banner2.BannerEventReporter
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume

class BannerLoadListener(
    private val request: BidMachineRequest,
    private val bidder: BidMachineBannerBidder,
    private val startTime: Long,
    private val placement: String,
    private val adUnit: BannerPosition,
    private val view: BannerView,
    private val bannerRequest: BannerRequest,
    private val active: AtomicBoolean,
    private val continuation: CancellableContinuation<BidLoadResult>,
    private val priceFloor: Double
) : SimpleBannerListener() {

    override fun onAdLoaded(bannerView: BannerView) {
        // The auction price is used when the SDK reports one. With no auctionResult and a request
        // price of 1.5, the price is 1.5.
        val price = bannerView.auctionResult?.price ?: request.price

        val impressionData = ImpressionData(
            type = bidder.adType,
            id = request.impressionId,
            price = price,
            startTime = startTime,
            loadTime = bidder.clock.now(),
            provider = bidder.provider.adNetwork,
            placement = placement,
            creativeId = bannerView.auctionResult?.creativeId,
            demandSource = bannerView.auctionResult?.demandSource
        )

        val eventReporter = BannerEventReporter(
            impressionData = impressionData,
            adUnit = adUnit,
            isBeta = true,
            postBidConfig = request,
            adConfig = bidder.adConfig
        )

        val ad = BidMachineBannerAd(
            adType = bidder.bidType,
            bannerView = view,
            impressionData = impressionData,
            eventReporter = eventReporter,
            adRequest = bannerRequest
        )
        // Setting active to false hands the view to the ad. destroyIfInactive and
        // DestroyViewRunnable only tear down the view while active is true, so a later
        // cancellation leaves this banner alone.
        active.set(false)

        val result = BidLoadResult.Success(
            type = bidder.bidType,
            provider = bidder.network,
            priority = bidder.priority,
            placement = placement,
            priceFloor = priceFloor,
            price = price,
            bidAd = ad
        )

        if (continuation.isActive) {
            continuation.resume(result)
        }
    }

    override fun onAdLoadFailed(bannerView: BannerView, bmError: BMError) {
        // active is still true at this point, so the failed view is destroyed and detached, on the
        // main thread if needed.
        BidMachineBannerBidder.destroyIfInactive(bidder, active, view)

        val status = BidMachineErrorMapper.map(bmError)
        // The numeric error code becomes the message text.
        val errorMessage = bmError.code.toString()
        val result = bidder.buildResult(placement, status, errorMessage)

        if (continuation.isActive) {
            continuation.resume(result)
        }
    }

}
