/*
 * Receives the load result of a fetched DTBAdView and completes the bid coroutine. On load, it
 * builds impression data from the bid price and request. It then wraps the view in an
 * AmazonBannerBid with its own event reporter and resumes with a success outcome that carries the
 * floor and bid price. On failure, it resumes with a fail result that has the unknown SDK error
 * code. Both paths resume only while the continuation is still active.
 */
package ads.amazon.banner

import android.view.View
import ads.banner.BannerAd
import ads.banner.BannerContainer
import ads.banner.BannerLoaderConfig
import ads.banner2.BannerEventReporter
import bidding.BidOutcome
import bidding.SdkError
import com.amazon.device.ads.DTBAdView
import impression.ImpressionData
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import request.BidRequest

internal class AmazonBannerLoadCallback(
    private val adapter: AmazonBannerLoader,
    private val bidRequest: BidRequest,
    private val bidPrice: Double,
    private val timeout: Long,
    private val pricePoint: String,
    private val amznp: String,
    private val config: BannerLoaderConfig,
    private val loaded: AtomicBoolean,
    private val container: BannerContainer,
    private val view: DTBAdView,
    private val listener: DelegatingBannerListener,
    private val adUnit: String,
    private val currentFloorPrice: Double,
    private val continuation: CancellableContinuation<BidOutcome<out BannerAd>>
) : BannerAdListenerBase() {

    override fun onAdLoaded(adView: View) {
        // raw is read from the adapter clock when the ad loads, not when the bid was requested.
        val eventData = ImpressionData(
            type = adapter.adType,
            impressionId = bidRequest.impressionId,
            bid = bidPrice,
            timeout = timeout,
            raw = adapter.clock.now(),
            network = adapter.adProvider.adNetwork,
            price = pricePoint,
            amznp = amznp
        )

        val reporter = BannerEventReporter(
            eventData,
            config,
            true,
            bidRequest,
            adapter.adComponents
        )

        // Clearing the flag means a cleanup task that checks it, such as AdViewCleanupTask, no
        // longer destroys the view now owned by the banner.
        loaded.set(false)

        // Constructing the banner switches the proxy's delegate from this callback to
        // BannerViewClickListener, so later SDK events no longer reach onAdLoaded or onAdFailed.
        val banner = AmazonBannerBid(
            bidType = adapter.bidType,
            impressionData = eventData,
            reporter = reporter,
            adView = view,
            listenerProxy = listener,
            bannerContainer = container
        )

        val result = BidOutcome.Success(
            adapter.bidType,
            adapter.network,
            adapter.priority,
            adUnit,
            currentFloorPrice,
            bidPrice,
            banner
        )

        loaded.set(false)
        if (continuation.isActive) {
            continuation.resume(result)
        }
    }

    override fun onAdFailed(adView: View) {
        // The failure carries no SDK detail, so the message is null.
        val adError = adapter.createFailResult(
            adUnit,
            SdkError.UNKNOWN_SDK_ERROR,
            null
        )

        if (continuation.isActive) {
            continuation.resume(adError)
        }
    }
}
