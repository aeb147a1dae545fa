/*
 * Loads one AppLovin MAX banner per bid request and turns the SDK callback into a suspend result.
 * loadBannerAd checks the ad unit and container, then builds a MaxAdView with auto refresh,
 * retries and precache turned off plus the configured extra parameters. It hands the view an
 * ApplovinLoadListener that resumes the coroutine, then starts the load. A shared AtomicBoolean
 * stays true while loading. Cancellation and load failure both go through destroyOnMainThread,
 * which destroys the view only while that flag is still set.
 */
package adapter.applovin

import android.os.Handler
import android.os.Looper
import com.applovin.mediation.MaxAdViewConfiguration
import com.applovin.mediation.ads.MaxAdView
import app.components2.ComponentProvider
import ads.components.AdComponents
import ads.utils.ThreadUtils
import bidding.AdRequest
import bidding.BidError
import bidding.BidOutcome
import bidding.loader.BaseBidLoader
import bidding.loader.BidRequest
import bidding.price.BidResult
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.suspendCancellableCoroutine

internal class ApplovinBannerLoader(
    provider: ComponentProvider,
) : BaseBidLoader<String, ApplovinBannerPlacement>(provider.settings, provider.components.adComponents.dependencies) {
    val auctionConfig: AdComponents = provider.components.adComponents

    override suspend fun loadBannerAd(
        params: Pair<BidResult, String>?,
        adRequest: AdRequest,
        requestTime: Long,
    ): BidOutcome {
        val request = adRequest as BidRequest
        // With no params the request fails as MISSING_AD_UNIT with an empty ad unit. Otherwise
        // first is the bid result whose price becomes the floor, and second is the ad unit id.
        val data = params ?: return failure("", BidError.MISSING_AD_UNIT, diagnostics = null)

        val container = container
        val adConfig = container?.position
        val priceFloor = data.first.price
        val adUnit = data.second

        logger.cfg { "[ApplovinBanner] process request with priceFloor $priceFloor & placementId: $adUnit" }

        // A container without a position fails as NOT_REGISTERED before any SDK view is created.
        adConfig ?: return failure(adUnit, BidError.NOT_REGISTERED, null)

        return suspendCancellableCoroutine { cont ->
            val loading = AtomicBoolean(true)
            val adView =
                MaxAdView(adUnit, MaxAdViewConfiguration.builder().build()).apply {
                    setExtraParameter("allow_pause_auto_refresh_immediately", "true")
                    setExtraParameter("disable_auto_retries", "true")
                    setExtraParameter("disable_auto_refresh", "true")
                    setExtraParameter("disable_precache", "true")
                    setExtraParameter("jC7Fp", priceFloor.toString())
                    // The configured banner extra parameters are applied after the fixed ones
                    // above.
                    bidSettings.bannerConfig.extraParams.onEach { (key, value) ->
                        setExtraParameter(key, value)
                    }

                    setListener(
                        ApplovinLoadListener(
                            owner = this@ApplovinBannerLoader,
                            request = request,
                            requestTime = requestTime,
                            adUnit = adUnit,
                            adConfig = adConfig,
                            container = container!!,
                            maxAdView = this,
                            priceFloor = priceFloor,
                            loading = loading,
                            continuation = cont,
                        ),
                    )
                    // Auto refresh is stopped before loadAd so that only this single load runs,
                    // and its result arrives only through the listener.
                    stopAutoRefresh()
                    loadAd()
                }

            // If the caller cancels, the view is destroyed, unless the listener has already
            // cleared the loading flag on success.
            cont.invokeOnCancellation(ViewDestroyCallback(this, loading, adView))
        }
    }

    /**
     * On the main thread the flag is checked and the view destroyed at once. Otherwise a runnable
     * is posted that reads the flag only when it runs, so a load that succeeds before then keeps
     * its view.
     */
    internal fun destroyOnMainThread(
        loading: AtomicBoolean,
        view: MaxAdView,
    ) {
        when (ThreadUtils.isMainThread()) {
            true ->
                if (loading.get()) {
                    view.destroy()
                }
            false ->
                Handler(Looper.getMainLooper()).post(
                    DestroyIfLoadingRunnable(loading, view),
                )
        }
    }

}
