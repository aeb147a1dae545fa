/*
 * Requests a post-bid APS banner bid and suspends the caller until a coroutine launched in the app
 * scope returns the bid status. requestBid first checks that a tracked ad unit and a positioned
 * banner container exist, and returns a failure status if either is missing. The request and its
 * cancellation handler share three values: an isRunning flag, the banner view once requestApsBid
 * reports it, and a DelegatingBannerListener. On cancellation the launched job is cancelled and
 * destroyOnMainThread detaches the listener and destroys the view on the main thread.
 */
package ads.amazon.banner

import android.os.Handler
import android.os.Looper
import app.di3.ServicesDelegate
import app.scopes.AppScopes
import ads.utils.ThreadUtils
import bidding.BidRequest
import bidding.BidStatus
import com.amazon.device.ads.DTBAdView
import pricing.BidResult
import java.util.concurrent.atomic.AtomicBoolean
import bidloader.BaseAdLoader
import bidloader.BidLoadContext
import kotlin.coroutines.resume
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import logging.Logger2
import components.AdComponents

internal class AmazonBannerLoader(
    servicesDelegate: ServicesDelegate
) : BaseAdLoader<String, PostBidBannerProvider>(
    adapter = servicesDelegate.adapter,
    adConfigProvider = servicesDelegate.services.componentsFactory.components
) {

    val adComponents: AdComponents = servicesDelegate.services.componentsFactory

    val amazonLogger: Logger2 = servicesDelegate.adapter.logger

    override val isCacheable: Boolean
        get() = false

    override suspend fun requestBid(
        trackedAdUnit: Pair<BidResult, String>?,
        bidRequest: BidRequest,
        deadlineMs: Long
    ): BidStatus {
        // The cast throws ClassCastException if the request is not a BidLoadContext, so callers
        // must pass one.
        val loadContext = bidRequest as BidLoadContext
        return if (trackedAdUnit == null) {
            // With no tracked ad unit there is no id to report, so the failure carries an empty ad
            // unit id.
            failLoad("", BidStatus.MISSING_AD_UNIT, null)
        } else {
            // The floor is the price of the tracked BidResult, and the ad unit id is the second
            // element of the pair.
            val floor = trackedAdUnit.first.price
            val adUnitId = trackedAdUnit.second
            logger.i("[AmazonBanner] process request with priceFloor $floor & adUnit: $adUnitId")

            val container = bannerContainer
            val position = container?.position
            // Position is null when there is no container or the container has no position, and
            // both cases give NOT_REGISTERED.
            if (position == null) {
                failLoad(adUnitId, BidStatus.NOT_REGISTERED, null)
            } else {
                suspendCancellableCoroutine { continuation ->
                    val isRunning = AtomicBoolean(true)
                    // The container cannot be null here because its position was non-null, and its
                    // context is read before the coroutine launches.
                    val actContext = requireNotNull(container).context
                    // Banner view created by the request, shared with the cancellation handler
                    var adView: DTBAdView? = null
                    val bannerListener = DelegatingBannerListener()
                    // appScope is not the caller's scope, so the job is not cancelled with the
                    // caller and the cancellation handler must cancel it.
                    val launchJob = AppScopes.appScope.launch {
                        val apsBid = requestApsBid(
                            adUnitId = adUnitId,
                            context = actContext,
                            onAdViewCreated = { adView = it },
                            bannerListener = bannerListener,
                            isRunning = isRunning,
                            bidRequest = loadContext,
                            postBidTimeoutMs = deadlineMs,
                            bannerLoaderConfig = position,
                            bannerContainer = container,
                            floor = floor
                        )
                        // Resumes the suspended requestBid with the status that requestApsBid
                        // returned.
                        continuation.resume(apsBid)
                    }
                    // adView may still be null if cancellation comes before the view was created,
                    // and destroy is then skipped.
                    continuation.invokeOnCancellation {
                        launchJob.cancel()
                        destroyOnMainThread(this@AmazonBannerLoader, isRunning, adView, bannerListener)
                    }
                }
            }
        }
    }

    companion object {

        /**
         * Destroys adView on main thread.
         *
         * @param isRunning the adView is only destroyed while this flag is set.
         * @param adView    adView instance
         * @param bannerListener APS banner listener whose delegate is cleared
         *
         * @see [AdViewCleanupTask]
         */
        fun destroyOnMainThread(
            loader: AmazonBannerLoader,
            isRunning: AtomicBoolean,
            adView: DTBAdView?,
            bannerListener: DelegatingBannerListener,
        ) {
            // On the main thread the work runs at once, but only while isRunning is set, and the
            // delegate is cleared before the view is destroyed. On other threads the same flag,
            // listener and view are posted as an AdViewCleanupTask.
            if (ThreadUtils.isMainThread) {
                if (isRunning.get()) {
                    bannerListener.delegate = null
                    adView?.destroy()
                }
            } else {
                val task = AdViewCleanupTask(isRunning, bannerListener, adView)
                Handler(Looper.getMainLooper()).post(task)
            }
        }
    }
}
