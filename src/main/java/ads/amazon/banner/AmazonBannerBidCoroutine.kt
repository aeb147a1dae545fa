/*
 * Runs one Amazon banner bid request and resumes the supplied continuation with its outcome. A
 * successful bid response yields a price lookup and a new DTBAdView. The view's listener proxy
 * delegates to an AmazonBannerLoadCallback, which resumes the continuation later when the ad loads
 * or fails. A failed request hands cleanup to the loader on the main thread and resumes at once
 * with a fail result. The view is published through adViewRef, so cancellation handling can reach
 * it.
 */
package ads.amazon.banner

import android.content.Context
import ads.banner.BannerAd
import ads.banner.BannerContainer
import ads.banner.BannerLoaderConfig
import amazon.AdLoadResult
import amazon.AmazonAdFormat
import app.amazon.AdErrorMapper
import bidding.BidOutcome
import com.amazon.device.ads.DTBAdNetwork
import com.amazon.device.ads.DTBAdNetworkInfo
import com.amazon.device.ads.DTBAdResponse
import com.amazon.device.ads.DTBAdView
import com.amazon.device.ads.SDKUtilities
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import request.BidRequest

internal suspend fun CoroutineScope.loadBid(
    adapter: AmazonBannerLoader,
    adUnit: String,
    context: Context,
    listener: DelegatingBannerListener,
    loaded: AtomicBoolean,
    adViewRef: Ref.ObjectRef<DTBAdView?>,
    bidRequest: BidRequest,
    timeout: Long,
    config: BannerLoaderConfig,
    container: BannerContainer,
    currentFloorPrice: Double,
    container2: CancellableContinuation<BidOutcome<out BannerAd>>
) {
    val adContext = adapter.adContext

    val adNetwork = DTBAdNetworkInfo(DTBAdNetwork.CUSTOM_MEDIATION)

    val adRequestResult = adContext.requestBid(
        AmazonAdFormat.BANNER,
        adUnit,
        adNetwork
    )

    when (adRequestResult) {
        is AdLoadResult.Success -> {
            val request: DTBAdResponse = adRequestResult.response
            val pricePoint = SDKUtilities.getPricePoint(request)
            val bidInfo = SDKUtilities.getBidInfo(request)
            // If the amznp key is absent and the lookup yields null, toString() turns it into the
            // text "null" rather than failing.
            val amznp = request.defaultDisplayAdsRequestCustomParams
                .get("amznp").toString()

            val dtbAdView = DTBAdView(context, listener)
            // Stored before fetchAd, so that a cancellation arriving mid-load can find and clean
            // up this view.
            adViewRef.element = dtbAdView

            // Falls back to 0.1 when the price point is not in the price map
            val bidPrice = adContext.pricePointsProvider()
                .invoke()[pricePoint]
                ?: 0.1

            // Installed before fetchAd, so every load event from the fetch reaches this callback
            // through the proxy.
            listener.delegate = AmazonBannerLoadCallback(
                adapter = adapter,
                bidRequest = bidRequest,
                bidPrice = bidPrice,
                timeout = timeout,
                pricePoint = pricePoint,
                amznp = amznp,
                config = config,
                loaded = loaded,
                container = container,
                view = dtbAdView,
                listener = listener,
                adUnit = adUnit,
                currentFloorPrice = currentFloorPrice,
                continuation = container2
            )

            dtbAdView.fetchAd(bidInfo)
        }
        is AdLoadResult.Error -> {
            // adViewRef.element may still be null here, since the view is only created in the
            // success branch.
            AmazonBannerLoader.destroyOnMainThread(
                adapter,
                loaded,
                adViewRef.element,
                listener
            )

            val loadResult = adapter.createFailResult(
                adUnit,
                AdErrorMapper.toSdkError(adRequestResult.error),
                adRequestResult.error.toString()
            )

            // The continuation may already be cancelled or resumed, and resuming it a second time
            // would throw.
            if (container2.isActive) {
                container2.resume(loadResult)
            }
        }
    }
}
