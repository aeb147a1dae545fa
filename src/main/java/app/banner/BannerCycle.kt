/*
 * Runs one banner load cycle. The mediator loads first, then a post-bid auction uses the mediator
 * price as its floor, and whichever ad arrives becomes the current banner. load starts the cycle,
 * and finishMediatorLoad hands off to loadPostBid. finishPostBidLoad and interruptLoad both end in
 * finishLoadCycle, which clears the loading flag, cancels the jobs and reports success or failure
 * to the trackers. setBanner owns the current banner: it destroys the previous one and subscribes
 * to the new one's lifecycle, and handleBannerEvent turns that lifecycle into counters, analytics
 * and impression emissions. loading, mediatorDone and showPending are shared between direct calls
 * and coroutines launched in AppScopes.loadScope.
 */
package app.banner

import analytics.attempt.CyvoNorTracker as AttemptLogger
import auction.AuctionResult
import ads.banner.BannerAd
import ads.banner.BannerStateInfo as BannerEvent
import banner.MediatorBanner
import ads.banner.ServiceHolder
import bannerlog.BannerLog
import bid.BidInfo
import com.lorrafen.ads.AdType
import com.lorrafen.ads.AdProvider as BidType
import config.BannerConfig
import app.scopes.AppScopes
import counters.AdCounters
import errors.ErrorCode as AdError
import app.metrics2.Impression
import bid.BidResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import mediator.MediatorManager
import misclick.MisclickDetector
import com.lorrafen.ads.AdNetwork
import postbid.PostBidManager
import postbid.PostBidParams
import app.ads.predicted.AdImpressionTracker as AdRequest
import results.LayoutProvider
import results.PostBidResults
import selector.PostBidSelector
import ads.analytics.AdControllerLoadStateInfoImpl as AdLoadStateInfoImpl
import stats.StatsTracker
import app.utils.Clock
import tracking.CycleTracker
import java.util.logging.Level

/**
 * Banner implementation of AdCycle; the constructor placement is only the initial value of a
 * mutable field that setPlacement can replace.
 */
internal class BannerCycle(
    placement: BannerConfig,
    clock: Clock,
    private val cycleId: Int,
    private val mediatorProvider: MediatorManager,
    private val postBidProvider: PostBidManager,
    private val impressionTracker: CycleTracker,
    private val impressionFlow: MutableSharedFlow<Any>,
    private val statsTracker: StatsTracker,
    private val adRequest: AdRequest,
    private val clickCounter: AdCounters,
    private val layoutProvider: LayoutProvider,
    private val misclickDetector: MisclickDetector,
    private val postBidSelector: PostBidSelector,
    private val eventBus: ServiceHolder
) : AdCycle {

    /**
     * Read at call time by canShow, handleBannerEvent and the post-bid coroutine, so a replacement
     * affects the next check or auction.
     */
    private var placement: BannerConfig = placement

    /**
     * The post-bid stage is always reported under POSTBID in load-state events and attempt logs.
     */
    private val currentSource: BidType = BidType.POSTBID

    /**
     * Copied into PostBidParams for each auction; stays empty until setBidRequestId is called.
     */
    private var bidRequestId: String = ""

    /**
     * Cleared by update(null) at each load start and filled from a successful auction; handed both
     * to the auction params and to impressionTracker.onLoaded.
     */
    private val postBidResults = PostBidResults()

    /**
     * A MutableSharedFlow with no replay or buffer, so emit suspends until subscribers take the
     * value; that is why emissions are launched in eventScope instead of run inline.
     */
    private val eventFlow = MutableSharedFlow<Any>()

    override val stateFlow: SharedFlow<Any> = eventFlow.asSharedFlow()

    private val eventLogger = AttemptLogger(AdType.BANNER, clock, BannerLog.log)

    /**
     * True from load until finishLoadCycle; it blocks a second load and turns later loadPostBid
     * and finishLoadCycle calls into no-ops.
     */
    @Volatile
    private var loading = false
    /**
     * Set by show so the following load renews adRequest before starting it again.
     */
    private var showPending = false

    private var banner: BannerAd? = null
    private var bannerClickJob: Job? = null

    private var mediatorJob: Job? = null
    private var mediatorDone: Boolean = false

    /**
     * A banner that is loaded but not yet showing yields null here.
     */
    override val bidInfo: BidInfo? get() = banner?.takeIf { it.isShowing() }?.getBidInfo()

    private var postBidJob: Job? = null

    private val logTag: String
        get() = "[AdCycle][$cycleId][${adRequest.info.id}]"

    /**
     * The message lambda is inlined and only evaluated when banner logging is enabled.
     */
    private inline fun log(level: Level, message: () -> String) {
        val log = BannerLog.log
        if (log.enabled) {
            log.logger.log(level, message())
        }
    }

    override fun setPlacement(placement: BannerConfig) {
        this.placement = placement
    }

    override fun setBidRequestId(bidRequestId : String){
        this.bidRequestId = bidRequestId
    }

    override fun isMediatorDone(): Boolean {
        return this.mediatorDone
    }

    override fun isLoading(): Boolean {
        return loading
    }

    override fun getBanner(): BannerAd? {
        return banner
    }

    override fun hide() {
        banner?.let {
            log(Level.INFO) { "$logTag Hide" }
            // Passing null destroys the current banner and cancels its lifecycle subscription.
            setBanner(null)
        }
    }

    override fun canShow(): Boolean {
        // If we are in process of loading and we should wait
        val isWaitingLoading = loading && placement.shouldWaitForLoad()
        // Example: while loading with shouldWaitForLoad true the result is false; not loading, no
        // banner but an auction running gives true; a banner already showing gives false.
        return !isWaitingLoading && (banner != null || postBidProvider.isAuctionRunning()) && banner?.isShowing() != true
    }

    /**
     * Returns true only when a new cycle starts; already loading, showing or holding a loaded
     * banner all return false.
     */
    override fun load(floorId: String?): Boolean {
        if (loading) {
            log(Level.INFO) { "$logTag Load attempt failed: already loading." }
        } else if (banner?.isShowing() == true) {
            log(Level.INFO) { "$logTag Load attempt failed: already showing" }
        } else if (banner == null) {
            // Reset so isMediatorDone reports false until this cycle's mediator stage finishes.
            mediatorDone = false
            loading = true
            postBidResults.update(null)

            if (showPending) {
                showPending = false
                adRequest.renew()
            }
            adRequest.start(floorId)

            log(Level.INFO) { "$logTag Load cycle started" }

            impressionTracker.onLoadStarted(adRequest)

            eventLogger.onCycleStarted(adRequest)

            // Sanity check - if load was interrupted - exit
            if (!loading) {
                return true
            }

            log(Level.INFO) { "$logTag Load Mediator block" }
            // Launched so load itself never suspends waiting for stateFlow subscribers.
            AppScopes.eventScope.launch {
                eventFlow.emit(AdLoadStateInfoImpl(AdType.BANNER, adRequest.info.id, BidType.MEDIATOR))
            }

            eventLogger.onStarted(BidType.MEDIATOR, adRequest.attemptInfo)

            // When the mediator is not ready, finishMediatorLoad runs synchronously and the
            // post-bid stage starts within this same call.
            if (mediatorProvider.mediator.isReady()) {
                log(Level.INFO) { "$logTag Try to load mediator with FloorTarget: 0.0" }
                // Kept so finishLoadCycle can cancel a mediator load that is still running.
                mediatorJob = AppScopes.loadScope.launch {
                    val banner = mediatorProvider.loadBanner(adRequest)
                    finishMediatorLoad(banner = banner)
                }
            } else {
                log(Level.INFO) { "$logTag Mediator disabled or not ready" }
                finishMediatorLoad(error = "Not initialized.")
            }

            return true
        } else {
            log(Level.INFO) { "$logTag Load attempt failed: already loaded" }
        }
        return false
    }

    override fun show(): Boolean {
        if (!canShow()) {
            log(Level.FINE) { "$logTag Show skipped: either loading or already showing" }
            return false
        }

        log(Level.INFO) { "$logTag Show" }
        // A running load is interrupted before showing
        interruptLoad(force = false, interruptPostBid = true)

        // Marks that the next load must renew adRequest.
        showPending = true
        // Can return false even after canShow passed, when only a running auction made it pass and
        // interrupting it produced no ad.
        return banner?.show() ?: false
    }

    override fun onFloorChanged(floor: BidResult?) {
        // Nothing to do for banner
    }

    override fun interruptLoad(force: Boolean, interruptPostBid: Boolean) {
        // Cleared even when no load is running.
        mediatorDone = false
        if (!loading) {
            return
        }

        // Forced interruption discards the auction's ad and the current banner, and ends the cycle
        // with endOfCycle true and no show request.
        if (force) {
            log(Level.INFO) { "$logTag Load cycle interrupted" }
            val result = postBidProvider.stopAuction(true, interruptPostBid)
            (result as? AuctionResult.Success<BannerAd>)?.ad?.destroy()
            finishLoadCycle(endOfCycle = true, showAfterLoad = false)
            hide()
            return
        }

        // A non-forced stop keeps the auction's winner, if it is not already showing, as the
        // current banner.
        if (postBidProvider.isAuctionRunning() || banner != null) {
            val result = postBidProvider.stopAuction(false, interruptPostBid) as? AuctionResult.Success<BannerAd>
            if (result != null && !result.ad.isShowing()) {
                log(Level.FINE) { "$logTag PostBid auction interrupted" }
                setBanner(result.ad)
            }
        }

        // Without a banner the cycle keeps loading; it only finishes here when there is something
        // to show.
        if (banner != null) {
            log(Level.INFO) { "$logTag Load cycle interrupted" }
            finishLoadCycle(endOfCycle = true, showAfterLoad = true)
        }
    }

    fun finishLoadCycle(endOfCycle: Boolean, showAfterLoad: Boolean) {
        // The loading guard makes repeated finishes from interruptLoad and finishPostBidLoad
        // harmless.
        if (!loading) {
            return // Already finished
        }

        log(Level.INFO) { "$logTag Load cycle finished. EndOfCycle: $endOfCycle" }
        AppScopes.eventScope.launch {
            eventFlow.emit(AdLoadStateInfoImpl(AdType.BANNER, adRequest.info.id))
        }

        val data = eventLogger.collectData()

        data?.let {
            impressionTracker.attemptLogger.log(data)
        } ?: log(Level.WARNING) { "Can't log controller attempt: no data found" }

        // Cleared before cancelling jobs so a post-bid launch racing with this call returns early.
        loading = false
        mediatorJob?.cancel(null)
        postBidJob?.cancel(null)

        banner?.let { banner ->
            impressionTracker.onLoaded(banner.getBidInfo(), postBidResults)
            // finishPostBidLoad passes false here, so a post-bid finish with a banner always
            // requests a show.
            if (!showAfterLoad) {
                statsTracker.requestShow()
            }
            statsTracker.cycleTimer.stop()
            statsTracker.attemptCounter.reset()
            statsTracker.retryPolicy.get().reset()
        } ?: run {
            impressionTracker.onLoadFailed(adRequest)
            if (endOfCycle){
                postBidSelector.reset()
            }
            statsTracker.onCycleFinished(endOfCycle)
        }
    }

    /**
     * Every cycle registered in statsTracker, this one included, is told about the new mediator
     * floor between the start and end notifications.
     */
    private fun finishMediatorLoad(banner: MediatorBanner? = null, error: String? = null, floor: BidResult? = null) {
        eventLogger.onFinished(
            BidType.MEDIATOR,
            banner?.bidData,
            error,
            providerInfo = banner?.bidData?.getProviderInfo(),
            adUnitId = banner?.bidData?.getAdUnitId()
        )
        mediatorDone = true

        // The mediator revenue becomes the post-bid floor; for example revenue 0.5 sets
        // mediatorPrice to 0.5, and no banner gives 0.0 and a null floor.
        val mediatorFloor = banner?.bidData?.let { BidResult(it.getRevenue()) }
        statsTracker.mediatorPrice = mediatorFloor?.price ?: 0.0
        log(Level.CONFIG) { "[AdCycle] Mediator finished. Price: ${statsTracker.mediatorPrice}" }

        statsTracker.floorUpdateStart.notifyListeners()
        for ((_, cycle) in statsTracker.cycles.items) {
            cycle.onFloorChanged(mediatorFloor)
        }
        statsTracker.floorUpdateEnd.notifyListeners()

        if (banner != null) {
            setBanner(banner)
            statsTracker.onAdLoaded(BidType.MEDIATOR, banner.bidData)
        }
        // Since loading is still true, this passes only when the placement does not wait for the
        // load, letting the mediator banner show while post-bid runs.
        if (canShow()) {
            statsTracker.requestShow()
        }

        // With a floor given and no mediator banner, the selector chooses between running post-bid
        // and ending the cycle; otherwise post-bid runs with endOfCycle and showAfterLoad both
        // true.
        if (floor != null && banner == null) {
            val endOfCycle = postBidSelector.isEndOfCycle(floor)
            if (postBidSelector.shouldLoadPostBid(floor)) {
                loadPostBid(floor, false, endOfCycle)
                return
            }
            finishLoadCycle(endOfCycle, false)
            return
        }
        loadPostBid(mediatorFloor, true, true)
    }

    fun loadPostBid(priceFloor: BidResult?, endOfCycle: Boolean, showAfterLoad: Boolean) {
        // Returns early if the cycle was already finished, for example by an interruption.
        if (!loading){
            return
        }

        log(Level.INFO) { "$logTag Load PostBid block with priceFloor: $priceFloor" }
        AppScopes.eventScope.launch {
            eventFlow.emit(AdLoadStateInfoImpl(AdType.BANNER, adRequest.info.id, currentSource))
        }
        eventLogger.onStarted(currentSource)

        // An unready provider finishes the stage with an error, which also finishes the cycle.
        if (!postBidProvider.isReady()){
            log(Level.INFO) { "$logTag PostBid disabled or not ready" }
            val errorCode = AdError.INTERNAL_ERROR
            finishPostBidLoad(showAfterLoad = showAfterLoad, error = "Provider not initialized.")
            return
        }

        // The auction runs on Dispatchers.Default; any exception becomes a Fail carrying its
        // message, or an empty string, so the cycle still finishes.
        postBidJob = AppScopes.loadScope.launch {
            val result = withContext(Dispatchers.Default) {
                runCatching {
                    val params = PostBidParams(
                        adRequest.info,
                        placement.postBidConfig().auctionPercentage(),
                        bidRequestId,
                        postBidResults,
                    )
                    postBidProvider.runAuction(
                        priceFloor,
                        endOfCycle,
                        params,
                    )
                }.getOrElse { e ->
                    val log = BannerLog.log
                    if (log.enabled) {
                        log.logger.log(Level.SEVERE, "$logTag PostBid finished with exception", e)
                    }
                    AuctionResult.Fail(e.message ?: "")
                }
            }
            log(Level.INFO) { "$logTag PostBid finished with $result" }

            when (result) {
                is AuctionResult.Success -> {
                    // Results are stored before finishing so impressionTracker.onLoaded receives
                    // them.
                    postBidResults.update(result.ad.getResult(layoutProvider))
                    finishPostBidLoad(result.ad, result.adNetwork, showAfterLoad = showAfterLoad)
                }
                is AuctionResult.Fail -> {
                    finishPostBidLoad(showAfterLoad = showAfterLoad, error = result.reason)
                }
            }
        }
    }

    /**
     * Records the stage outcome, adopts the ad if one won, then ends the cycle, passing
     * showAfterLoad through as endOfCycle.
     */
    private fun finishPostBidLoad(
        ad: BannerAd? = null,
        adNetwork: AdNetwork? = null,
        error: String? = null,
        showAfterLoad: Boolean
    ) {
        eventLogger.onFinished(
            currentSource,
            ad?.getBidInfo(),
            error,
            network = adNetwork,
            providerInfo = ad?.getBidInfo()?.getProviderInfo(),
            adUnitId = ad?.getBidInfo()?.getAdUnitId()
        )
        if (ad != null) {
            setBanner(ad)
            statsTracker.onAdLoaded(currentSource, ad.getBidInfo())
        }
        finishLoadCycle(showAfterLoad, false)
    }

    private fun setBanner(banner: BannerAd?) {
        // Setting the same instance again does nothing, which keeps its subscription running.
        if (this.banner == banner) {
            return
        } else if (this.banner?.isShowing() == true && banner != null) {
            log(Level.SEVERE) { "$logTag Already showing, set banner is skipped" }
            return
        }

        // The old subscription is cancelled before the old banner is destroyed, so its later
        // events do not reach the handler.
        bannerClickJob?.cancel()
        bannerClickJob = null
        this.banner?.destroy()

        this.banner = banner
        if (banner != null) {
            // The handler receives the banner captured here, so events are attributed to the ad
            // that produced them.
            bannerClickJob = banner.lifecycle
                .onEach { handleBannerEvent(it, banner) }
                .launchIn(AppScopes.eventScope)
        }
    }

    // region events
    private suspend fun handleBannerEvent(event: Int, banner: BannerAd) {
        // Every lifecycle event is forwarded to the event bus, including codes not handled below.
        eventBus.serviceLazy.value.emit(BannerEvent(event, banner))
        when (event) {
            // impression
            1 -> {
                // Read, increment and write are separate calls, so concurrent events could both
                // read the same count.
                val count = clickCounter.getImpressionCount() + 1
                clickCounter.setImpressionCount(count)
                // The impression is reported with the impression setting from the current
                // placement's analytics config.
                impressionTracker.onImpression(banner.getBidInfo(), placement.analyticsConfig().impressionConfig().value)
                val impression = Impression(AdType.BANNER, banner.getBidInfo().getRevenue())
                impressionFlow.emit(impression)
            }
            // click
            2 -> {
                val clickCount = clickCounter.getClickCount() + 1
                clickCounter.setClickCount(clickCount)
                log(Level.FINE) { "[MisclickDetector] onClick" }
                // The misclick detector gets the click flag and a wall-clock timestamp in
                // milliseconds.
                misclickDetector.clicked = true
                misclickDetector.clickTime = System.currentTimeMillis()
            }
        }
    }
    // endregion
}
