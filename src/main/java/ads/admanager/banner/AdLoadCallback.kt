/*
 * Bridges the Ad Manager view's load outcome into the suspended load coroutine. A failure destroys
 * the still-pending view and resumes with a failed result. A success builds impression data, an
 * event reporter and an adapter, then resumes with a success result. The shared pending flag marks
 * whether the view still belongs to the load rather than to an adapter, and each resume is guarded
 * by isActive so a cancelled continuation is not resumed.
 */
package ads.admanager.banner

import ads.banner.BannerAd
import ads.banner.BannerPosition
import ads.banner2.BannerEventReporter
import ads.loader.AdLoadListener
import admob.toAdError
import bidding.LoadResult
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdView
import impression.ImpressionData
import kotlinx.coroutines.CancellableContinuation
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume

class AdLoadCallback(
    private val loader: AdManagerBannerLoader,
    private val listener: AdLoadListener,
    private val adView: AdManagerAdView,
    private val priceFloor: Double,
    private val requestTimestamp: Long,
    private val adUnitId: String,
    private val placement: BannerPosition,
    private val pending: AtomicBoolean,
    private val continuation: CancellableContinuation<LoadResult<BannerAd>>
) : AdListener() {

    override fun onAdFailedToLoad(error: LoadAdError) {
        // The view is destroyed first, while pending is still true, so a failed view is also
        // detached from its container; off the main thread this step is posted and runs later.
        AdManagerBannerLoader.destroyPendingAdView(loader, pending, adView)

        // The network's numeric error code is kept as a string in adapterError, next to the mapped
        // AdError.
        val result = loader.failedResult(
            unitId = adUnitId,
            error = error.toAdError(),
            adapterError = error.code.toString()
        )
        if (continuation.isActive) {
            continuation.resume(result)
        }
    }

    override fun onAdLoaded() {
        val adType = loader.adType
        val impressionId = listener.impressionId
        val showTimestamp = loader.clock.now()
        val adNetwork = loader.bidStrategy.adNetwork
        // responseInfo can be null, in which case the waterfallId of the impression is null too.
        val responseId = adView.responseInfo?.responseId

        val impressionData = ImpressionData(
            adType = adType,
            impressionId = impressionId,
            priceFloor = priceFloor,
            requestTimestamp = requestTimestamp,
            showTimestamp = showTimestamp,
            adNetwork = adNetwork,
            adUnitId = adUnitId,
            waterfallId = responseId
        )

        val eventReporter = BannerEventReporter(
            impressionData = impressionData,
            position = placement,
            bannerEventsTracking = true,
            eventsListener = listener,
            bannerEventsConfig = loader.settings
        )
        // Clearing pending before the adapter takes the view stops the cancellation handler, or a
        // destroy task still queued on the main looper, from destroying a view the adapter now
        // owns.
        pending.set(false)
        val bannerAdapter = AdManagerBannerAdapter(loader.bidType, adView, impressionData, eventReporter)
        val result = loader.successResult(
            unitId = adUnitId,
            identifier = null,
            cpm = priceFloor,
            ad = bannerAdapter
        )
        if (continuation.isActive) {
            continuation.resume(result)
        } else {
            // The caller is gone and the cleanup may have skipped this view, so release it here.
            pending.set(true)
            AdManagerBannerLoader.destroyPendingAdView(loader, pending, adView)
        }
    }

}
