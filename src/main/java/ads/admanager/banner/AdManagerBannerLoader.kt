/*
 * Loads one Ad Manager banner per call as a suspending operation. It checks the bid page and the
 * registered banner container, creates a view sized for the current bid phase, adds it to the
 * container, starts a request, and suspends until AdLoadCallback resumes. A per-request
 * AtomicBoolean is shared by the callback, the cancellation handler and the destroy task; while it
 * is true the view is still pending and may be destroyed and detached. destroyPendingAdView
 * destroys directly on the main thread and otherwise posts a task that reads the flag when it
 * runs.
 */
package ads.admanager.banner

import ads.admanager.config.LoaderConfig
import ads.banner.BannerAd
import ads.loader.AdLoadListener
import ads.loader.AdLoader
import ads.utils.ThreadUtils
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import app.ads.mediation.BidType
import app.extensions.removeFromParent
import bidding.AdError
import bidding.LoadResult
import com.lorrafen.ads.BidPhase
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView
import floors.BidResult
import kotlinx.coroutines.suspendCancellableCoroutine
import java.util.concurrent.atomic.AtomicBoolean
import java.util.logging.Level

class AdManagerBannerLoader(config: LoaderConfig) : AdLoader<String, PostBidStrategy>(
    bidStrategy = config.strategy,
    dispatcher = config.adConfig.factory.clock
) {

    /**
     * Passed by AdLoadCallback as bannerEventsConfig to each BannerEventReporter it builds.
     */
    val settings = config.adConfig.factory
    /**
     * Supplies the ad sizes for each bid phase when a view is created in loadAd.
     */
    val adSizeProvider = config.adConfig.flags

    override suspend fun loadAd(
        page: Pair<BidResult, String>?,
        adLoadListener: AdLoadListener,
        requestTimestamp: Long
    ): LoadResult<BannerAd> {
        // A null page fails at once with MISSING_AD_UNIT and an empty unit id, since no unit id is
        // known yet.
        val result: BidResult = page?.first ?: return failedResult(
            unitId = "",
            error = AdError.MISSING_AD_UNIT,
            adapterError = null
        )
        val priceFloor: Double = result.price
        val adUnitId: String = page.second
        logger.log(Level.CONFIG) {
            "[GoogleAdManagerBanner] process request with priceFloor $priceFloor & adUnitId: $adUnitId"
        }
        // Read once into a local so the null checks below smart-cast it and later code uses the
        // same container.
        val container = bannerContainer
        val placement = container?.position

        // Without a container or a position there is nowhere to attach a view, so the load fails
        // with NOT_REGISTERED before any view is created.
        if (container == null || placement == null) {
            return failedResult(
                unitId = adUnitId,
                error = AdError.NOT_REGISTERED,
                adapterError = null
            )
        }
        return suspendCancellableCoroutine { continuation ->
            val context = container.context

            val adView = AdManagerAdView(context)

            // PRE_BID selects the PREBID sizes and POST_BID the POSTBID sizes; the when is
            // exhaustive over BidType.
            val phase = when (bidType) {
                BidType.PRE_BID -> BidPhase.PREBID
                BidType.POST_BID -> BidPhase.POSTBID
            }
            adView.setAdSizes(*adSizeProvider.getAdSizes(context, phase))
            adView.adUnitId = adUnitId
            // FOCUS_BLOCK_DESCENDANTS keeps the ad's child views from taking focus.
            adView.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
            // The view is attached before loading, so the failure and cancellation paths must
            // detach it again through removeFromParent.
            container.addAdView(adView)

            // Stays true until a successful load hands the view to the adapter.
            val pending = AtomicBoolean(true)

            adView.adListener = AdLoadCallback(
                loader = this@AdManagerBannerLoader,
                listener = adLoadListener,
                adView = adView,
                priceFloor = priceFloor,
                requestTimestamp = requestTimestamp,
                adUnitId = adUnitId,
                placement = placement,
                pending = pending,
                continuation = continuation
            )

            // Cancelling the coroutine destroys the view if it is still pending.
            continuation.invokeOnCancellation(
                PendingViewCancelHandler(
                    loader = this@AdManagerBannerLoader,
                    pending = pending,
                    adView = adView
                )
            )

            // A plain request with no extra targeting.
            val request = AdManagerAdRequest.Builder()
                .build()

            adView.loadAd(request)
        }
    }


    companion object {

        internal fun destroyPendingAdView(
            loader: AdManagerBannerLoader,
            pending: AtomicBoolean,
            adView: AdManagerAdView
        ) {
            // On the main thread the flag is checked now; otherwise the check happens inside
            // DestroyPendingViewTask, so it reflects the flag when the task runs rather than when
            // it was posted.
            if (ThreadUtils.isMainThread()) {
                if (pending.get()) {
                    adView.destroy()
                    adView.removeFromParent()
                }
            } else {
                Handler(Looper.getMainLooper()).post(
                    DestroyPendingViewTask(
                        pending = pending,
                        adView = adView
                    )
                )
            }
        }
    }
}
