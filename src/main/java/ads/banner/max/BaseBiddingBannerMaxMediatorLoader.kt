/*
 * Shared loading step for MAX banner loaders that run several tries. loadWithParams takes a view
 * from the pool, sets the revenue and load listeners, reports the floor and starts the load on the
 * UI thread, then suspends until MAX answers. A success returns the ad, its waterfall and its
 * price per thousand; a failure records the error. getState closes the attempt: it cancels the
 * running job, logs the bidding tries once, updates the state with the last error's reason and,
 * when that changed something or is forced, clears the held view and tells the tracker.
 */
package ads.banner.max

import ads.adn.bridge.AdRequestData
import ads.applovin.config.MaxBannerMediatorConfig
import ads.banner.BannerAd
import ads.banner2.BannerEventReporter
import ads.mediator.BaseMaxMediatorLoader
import ads.utils.ApplicationTracker
import adcomponents.AdComponents
import analytics.attempt.CyvoNorTracker
import app.ads.networks.provider.AdWaterfallInfo
import app.banner.mediator.BannerMediatorParams
import app.banner.mediator.BannerMediatorResult
import app.bidding.BiddingAttemptDataImpl
import app.threading.runOnUiThread
import app.utils.Clock
import attemptlog.AttemptLogger
import bid.BidResult
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.adapter.MaxAdapterError
import com.lorrafen.ads.AdProvider
import com.lorrafen.ads.AdType
import floor.CustomFloorData
import impression.ImpressionId
import kotlin.coroutines.resume
import kotlinx.coroutines.Job
import kotlinx.coroutines.suspendCancellableCoroutine
import loadstate.LoadState
import maxsdk.AdEvent
import maxsdk.BidFloorReporter
import maxsdk.BundleFactory
import maxsdk.CoroutineScopeProvider
import maxsdk.WaterfallInfoMapper

/**
 * The MAX banner loaders that try several loads in turn (ad units or floors) and log each try in their bidding
 * attempt: one load on an ad unit at a floor, and the state the attempt ends in.
 */
internal abstract class BaseBiddingBannerMaxMediatorLoader(
    private val scopeProvider: CoroutineScopeProvider,
    private val config: MaxBannerMediatorConfig,
    private val bannerAdViewPool: BannerSlot,
    protected val calendar: Clock,
    private val loadAttemptLogger: AttemptLogger,
    private val loggerDi: AdComponents,
    protected val controllerAttemptTracker: CyvoNorTracker,
    applicationTracker: ApplicationTracker
) : BaseMaxMediatorLoader<BannerAd, BannerMediatorParams>(applicationTracker) {

    /**
     * The provider name given to the attempt tracker; the adSource parameter of loadWithParams
     * shadows it, which is why the load callback qualifies it.
     */
    protected val adSource = AdProvider.MEDIATOR

    /** What a cycle with no loaded ad ends with: no fill. */
    protected val defaultError: MaxError = MaxAdapterError(204, "No Fill")

    /**
     * Set by subclasses for an attempt; getState logs it when it has tries and then clears it.
     */
    protected var biddingState: BiddingAttemptDataImpl? = null

    /**
     * The subclass's running load, which getState cancels.
     */
    protected var loadJob: Job? = null

    /**
     * The view of the load in flight; it is set when its load starts and cleared on success or
     * when getState clears it.
     */
    private var bannerView: MaxBannerView? = null

    /** Settles the attempt (see [getState]). */
    protected fun state(force: Boolean) {
        // Discards the returned state.
        getState(force)
    }

    /** Ends the attempt with the last error unless an ad won; its tries are logged once and a held view cleared. */
    override fun getState(bidStatus: Boolean): LoadState<BannerAd> {
        // The running job is cancelled before the state is settled.
        loadJob?.cancel()
        // An attempt with no tries is not logged; in either case the field is cleared, so a second
        // call logs nothing.
        biddingState?.takeIf { it.bidding.isNotEmpty() }?.let { loadAttemptLogger.logAttempt(it) }
        biddingState = null
        val isChanged = updateState(BannerMediatorResult.ErrorResult(getErrorReason()))
        // Example: when updateState changes nothing and bidStatus is false, the held view and the
        // tracker are left alone; when bidStatus is true, the cleanup runs anyway.
        if (isChanged || bidStatus) {
            bannerView?.clearBanner()
            bannerView = null
            // The issue is the last error's message, or null when there was no error.
            controllerAttemptTracker.finishAttempt(providerName = adSource, issue = lastError?.message)
        }
        return getState()
    }

    /** Loads one MAX banner on [adSource] at the floor [bidResult], in a free view of the pool. */
    protected suspend fun loadWithParams(
        config: BannerMediatorParams,
        adSource: String,
        bidResult: BidResult?,
        customFloorData: CustomFloorData,
        impressionId: ImpressionId
    ): BannerMediatorResult {
        // The pool is asked for a view bound to adSource as the unit id; it returns null when no
        // view is free.
        val banner = bannerAdViewPool.loadBanner(this.config, AdRequestData(adSource))
        // The container's state is captured now and given to the event reporter when the ad loads.
        val position = bannerAdViewPool.currentBanner?.getState()
        // If either is missing, this load ends with a fixed error before any timing starts.
        if (banner == null || position == null) return BannerMediatorResult.ErrorResult("No Loader.")
        val startTime = calendar.now()
        // Cleared so that a later getState does not report an older failure.
        lastError = null
        // Suspends until a listener resumes it or the coroutine is cancelled.
        val result = suspendCancellableCoroutine { continuation ->
            banner.setRevenueListener(ConsentMap(scopeProvider, impressionId, startTime, customFloorData, adSource, config))
            banner.setListener(object : BaseMaxAdViewListener() {
                override fun onAdLoaded(ad: MaxAd) {
                    // Both the start time and the load-end time go into the event.
                    val event = AdEvent.AdEventFactory.create(
                        ad, AdType.BANNER, impressionId, startTime, calendar.now(), customFloorData, adSource, BundleFactory.create(ad)
                    )
                    val reporter = BannerEventReporter(event.toImpressionInfo(), position, false, config, loggerDi)
                    // The tracker learns of the success with the price per thousand, the network
                    // name and the unit id.
                    controllerAttemptTracker.finishAttempt(
                        providerName = this@BaseBiddingBannerMaxMediatorLoader.adSource,
                        waterfall = AdWaterfallInfo(event.network, ad.revenue * 1000, null, ad.networkName, ad.adUnitId),
                        customFloor = customFloorData
                    )
                    val waterfall = WaterfallInfoMapper.map(ad.waterfall, impressionId, AdType.BANNER, null)
                    // Revenue is per impression, so multiplying by 1000 gives the price per
                    // thousand: 0.002 becomes 2.0.
                    val success = BannerMediatorResult.SuccessResult(MaxBannerAd(banner, event, reporter, null), waterfall, BidResult(ad.revenue * 1_000.0))
                    // The isActive check keeps a late or repeated callback from resuming the
                    // coroutine twice.
                    if (continuation.isActive) continuation.resume(success)
                }

                override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
                    // A failed view is cleared at once, and its error is kept for the report in
                    // getState.
                    banner.clearBanner()
                    lastError = error
                    val waterfall = WaterfallInfoMapper.map(error.waterfall, impressionId, AdType.BANNER, null)
                    if (continuation.isActive) continuation.resume(BannerMediatorResult.ErrorResult(error.message, waterfall))
                }
            })
            // The floor is set on the view before the load; without a bid result, null is passed.
            BidFloorReporter.report(banner, bidResult?.price)
            // Held here so that getState can clear the view if the attempt is settled during the
            // load.
            bannerView = banner
            // Cancelling the wait also clears the view.
            continuation.invokeOnCancellation { banner.clearBanner() }
            // loadAd runs on the UI thread only after the listeners are set, so no callback is
            // missed.
            runOnUiThread { banner.loadAd() }
        }
        // A winning view now belongs to the returned ad, so getState no longer clears it.
        if (result is BannerMediatorResult.SuccessResult) bannerView = null
        return result
    }
}
