/*
 * Runs interstitial load cycles for one partner ad unit, one at a time, and holds the resulting ad
 * until it is shown or cleared. start checks the attempt under configUpdateMutex and sets loading,
 * then runs a chain: an optional PreBid auction, the mediator load, and an optional PostBid
 * auction. Each stage passes its outcome on through onPreBidFinished, handleMediatorResult,
 * onMediatorFinished and onPostBidFinished, until finishLoadCycle clears loading and either
 * reports the cached ad or schedules a retry. The volatile loading flag is the shared guard:
 * loadPreBid, loadMediator, loadPostBid and finishLoadCycle all return early once it is false, so
 * a stage that ends after forceStop does nothing. Ad callbacks from the cache arrive in
 * handleAdCallback, which counts shows and clicks and starts a new cycle after the callbacks that
 * clear the ad.
 */
package ads.interstitial3

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.annotation.AnyThread
import attempt.ControllerAttemptTracker
import bid.AuctionLoadResult
import bidding.AuctionType
import cache.InterstitialCache
import com.lorrafen.ads.AdProvider
import com.lorrafen.ads.AdType
import com.lorrafen.ads.resumedActivityFlow
import app.interstitial.InterstitialConfig
import controller.AdUnitType
import controller.LoadCycle
import controller.PartnerItem
import controller.ShowResult
import controller.StartResult
import delay.LoadDelayStatus
import di.UploaderDependencies
import event.AdCachedEvent
import event.AdEvent
import event.AdFailedEvent
import event.AdShownEvent
import impression.ImpressionData
import impression.ImpressionId
import interstitial.Interstitial
import interstitial.InterstitialShowState
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import log.InterstitialLog
import mediation.MediationProvider
import mediator.MediatorLoadParams
import mediator.MediatorResult
import mediatorstop.StopError
import mediatorstop.StopResult
import prebid.toAuctionConfig
import price.Price
import properties.CycleProperties
import reporting.LoadState
import result.ProviderResult
import scopes.AdsScopes
import selection.AdSelector
import stage.LoadCycleData
import tracking.Event
import utils.isMainThread
import java.util.concurrent.CountDownLatch
import java.util.logging.Level
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class InterstitialLoadCycle(
    di: UploaderDependencies,
    val mediatorAdUnit: String,
    val partnerItem: PartnerItem,
    val configUpdateMutex: Mutex
) : LoadCycle<InterstitialConfig> {

    val adUnitId: String = partnerItem.adUnitId

    val logTag = "[$adUnitId][$mediatorAdUnit]"

    /**
     * A SupervisorJob keeps one failed child coroutine from cancelling the other stage jobs or the
     * init collectors. The handler only logs uncaught exceptions. destroy cancels this scope, and
     * start then refuses to run because scope.isActive is false.
     */
    val scope = CoroutineScope(
        SupervisorJob() + Dispatchers.Default + CoroutineExceptionHandler { _, exception ->
            if (InterstitialLog.isEnabled) {
                InterstitialLog.logger.log(
                    Level.SEVERE,
                    "$logTag Unhandled coroutine exception: ${exception.message}",
                    exception
                )
            }
        }
    )

    val toggle = di.toggle
    val eventLogger = di.eventLogger
    val callbackTracker = di.callbackTracker
    val connectionManager = di.connectionManager
    val applicationTracker = di.applicationTracker
    val activityTracker = di.activityTracker
    val settings = di.settings
    val threadCounter = di.threadCounter
    val stateTracker = di.stateTracker
    val floorPriceManager = di.floorPriceManager
    val mediationProvider = di.mediationProvider
    val loadDelayTracker = di.loadDelayTracker

    /**
     * This must be initialized before _cycleData, because createCycleData reads
     * properties.impressionId while the object is still being constructed.
     */
    val properties = CycleProperties(InterstitialLog, logTag, floorPriceManager)

    /**
     * Written from the main thread, from Dispatchers.Default stage coroutines and from start, so
     * it is volatile for cross-thread reads through the state getter.
     */
    @Volatile
    var loadState: LoadState = LoadState.IDLE

    var mediatorJob: Job? = null
    var preBidJob: Job? = null
    var postBidJob: Job? = null
    var scheduleCacheJob: Job? = null

    /**
     * Holds the provider of the stage now running. It is null while idle, and loadPreBid,
     * loadMediator, loadPostBid and finishLoadCycle replace it as the cycle moves on.
     */
    val _cycleData = MutableStateFlow(createCycleData(null))
    val cycleData = _cycleData.asStateFlow()
    /**
     * The flow has no replay, and tryEmit is used for every event. With no collector an event is
     * simply dropped. If collectors fall more than 16 events behind, tryEmit returns false and the
     * event is lost, with no suspension.
     */
    val _adEvents = MutableSharedFlow<AdEvent>(extraBufferCapacity = 16)
    val adEvents = _adEvents.asSharedFlow()
    /**
     * Always holds at most one entry, keyed by adUnitId. cacheAd and handleMediatorResult replace
     * the whole map rather than merge into it.
     */
    val _impressionDataMap = MutableStateFlow<Map<String, ImpressionData?>>(emptyMap())
    val impressionDataMap = _impressionDataMap.asStateFlow()

    val attemptTracker = ControllerAttemptTracker(AdType.INTERSTITIAL, di.attemptLogger, InterstitialLog)

    var config: InterstitialConfig = di.initialConfig

    /**
     * True from the moment start passes validation until finishLoadCycle runs. validateLoadAttempt
     * rejects a second start while it is set, and forceStop does nothing while it is false.
     */
    @Volatile
    private var loading: Boolean = false

    /**
     * The cache gets the config as it stands at construction. Its ad callbacks are routed to
     * handleAdCallback, which is how shows, clicks and releases reach this cycle.
     */
    val cache = InterstitialCache(config, InterstitialLog, ::handleAdCallback)

    val mediatorManager = di.mediatorManagerFactory.create(di.initialConfig.mediatorConfig, partnerItem)

    val preBidManager = di.preBidManagerFactory.create(
        AuctionType.PRE_BID,
        toAuctionConfig(di.initialConfig.preBidConfig),
        partnerItem,
        buildMediatorAdUnitId()
    )

    val postBidManager = di.postBidManagerFactory.create(
        AuctionType.POST_BID,
        di.initialConfig.postBidConfig,
        partnerItem,
        buildMediatorAdUnitId()
    )

    val cacheDelay = di.cacheDelayFactory.create(di.initialConfig.cacheDelayConfig)

    /**
     * The lambda reads cachedAd afresh each time it is called, so the selector sees the current
     * cache contents rather than a snapshot.
     */
    val adSelector = AdSelector({ cachedAd }, InterstitialLog)

    /**
     * Two triggers start loading. The first fires once, after the mediator finishes initializing.
     * The second fires on every emission of loadTriggerFlow and calls start on the main
     * dispatcher. Both go through start's mutex and validation, so a trigger that arrives during a
     * running cycle fails with "already loading".
     */
    init {
        scope.launch {
            mediatorManager.mediatorInitJob.join()
            if (InterstitialLog.isEnabled) {
                InterstitialLog.logger.log(Level.FINE, "$logTag Mediator init detected")
            }
            start()
        }
        scope.launch {
            stateTracker.loadTriggerFlow.collect {
                withContext(Dispatchers.Main) {
                    start()
                }
            }
        }
    }

    override val cycleDataFlow: Flow<LoadCycleData>
        get() = cycleData

    override val impressionId: ImpressionId
        get() = properties.impressionId

    override val state: LoadState
        get() = loadState

    override val ad: Interstitial?
        get() = cachedAd

    /**
     * Kotlin's && binds tighter than ||. So the result is true when the local ad exists and is not
     * showing, or when the mediator manager reports a cached ad of its own, whatever the local
     * ad's state.
     */
    override val isCached: Boolean
        get() {
            val ad = cachedAd
            return ad != null && !ad.isShowing() || mediatorManager.hasCachedAd()
        }

    override val isLoading: Boolean
        get() = loading

    override val impressionDataFlow: Flow<Map<String, ImpressionData?>>
        get() = impressionDataMap

    override val mediatorLoading: Boolean
        get() = mediatorJob?.isActive == true

    override val adEventFlow: Flow<AdEvent>
        get() = adEvents

    val cachedAd: Interstitial?
        get() = cache.ad

    /**
     * The state codes are handled by value. 3 counts a show and reports the impression. 5 counts a
     * click. 7 is forwarded only when no ad is cached. 1, 4 and 6 go to the branch below. Any
     * other code is only forwarded to callbackTracker.
     */
    private fun handleAdCallback(ad: Interstitial, state: Int) {
        when (state) {
            3 -> {
                // The count persists in settings across cycles. The milestone events below fire on
                // the value after the increment. For example, a count of 150 sends the every-30,
                // every-50 and every-75 events, and a count of 30 sends both ad_30interstitial and
                // ad_every30interstitial.
                settings.interstitialShowCount = settings.interstitialShowCount + 1
                val showCount = settings.interstitialShowCount
                val analytics = eventLogger.analytics
                if (showCount != 0) {
                    if (showCount == 10) {
                        Event(Bundle(), "ad_10interstitial", false, false).send(analytics)
                    }
                    if (showCount == 30) {
                        Event(Bundle(), "ad_30interstitial", false, false).send(analytics)
                    }
                    if (showCount == 50) {
                        Event(Bundle(), "ad_50interstitial", false, false).send(analytics)
                    }
                    if (showCount % 30 == 0) {
                        Event(Bundle(), "ad_every30interstitial", false, false).send(analytics)
                    }
                    if (showCount % 50 == 0) {
                        Event(Bundle(), "ad_every50interstitial", false, false).send(analytics)
                    }
                    if (showCount % 75 == 0) {
                        Event(Bundle(), "ad_every75interstitial", false, false).send(analytics)
                    }
                }
                eventLogger.logImpression(ad.impressionData, config.mediatorConfig.mediatorType.tag)
                callbackTracker.onCallback(state)
                stateTracker.setState(InterstitialShowState.Showing(ad))
                _adEvents.tryEmit(
                    AdShownEvent(
                        AdType.INTERSTITIAL,
                        ad.impressionData.revenue,
                        ad.impressionData.precision,
                        ad.impressionData.currency
                    )
                )
            }
            5 -> {
                settings.interstitialClickCount = settings.interstitialClickCount + 1
                callbackTracker.onCallback(state)
            }
            7 -> {
                if (cachedAd == null) {
                    callbackTracker.onCallback(state)
                }
            }
            // 1, 4 and 6 release the current ad
            1, 4, 6 -> {
                // The order matters here. The show state is reset and the cache emptied before
                // start runs, because validateLoadAttempt fails with "already loaded" while
                // cachedAd is non-null. start is launched on the background scope because it
                // suspends and this callback is not a coroutine.
                stateTracker.setState(InterstitialShowState.Idle)
                cacheAd(null)
                callbackTracker.onCallback(state)
                AdsScopes.background.launch {
                    start()
                }
            }
            else -> callbackTracker.onCallback(state)
        }
    }

    /**
     * This is the final stage of a cycle: it records the PostBid outcome in the attempt tracker
     * and then finishes the cycle. ad is the ad just cached, or null with an error message when
     * PostBid was disabled or failed.
     */
    fun onPostBidFinished(
        ad: Interstitial? = null,
        cacheEntry: app.metrics2.CachedAd<*>? = null,
        error: String? = null,
        endOfCycle: Boolean
    ) {
        // When called from inside postBidJob, this cancels the coroutine that is running it.
        // Cancellation is cooperative, so the rest of this method still runs because nothing below
        // suspends.
        postBidJob?.cancel()
        attemptTracker.onProviderFinished(
            AdProvider.POSTBID,
            ad?.impressionData,
            error,
            cacheEntry = cacheEntry,
            lineItem = ad?.impressionData?.lineItem,
            lineItemName = ad?.impressionData?.lineItemName
        )
        finishLoadCycle(endOfCycle)
    }

    /**
     * Chooses between the PreBid ad and the mediator result, then hands on to onMediatorFinished.
     * interrupted is true when forceStop stopped the mediator. fromCache is true when the result
     * came from a reused cache entry in loadMediator.
     */
    fun handleMediatorResult(
        result: ProviderResult<*>,
        preBidAd: Interstitial?,
        interrupted: Boolean,
        fromCache: Boolean
    ) {
        result.auctionData?.let { eventLogger.logAuctionData(it) }
        // Only Success and Fail results are passed to the selector. Any other ProviderResult
        // subtype reaches it as null.
        val filtered = if (result is ProviderResult.Success || result is ProviderResult.Fail) result else null
        adSelector.select(preBidAd, filtered)
            .onSuccess { ad ->
                if (ad == preBidAd) {
                    cacheAd(ad)
                } else if (fromCache) {
                    if (cache.config.mediatorConfig.isReuseEnabled) {
                        cache.set(cache.cachedMediatorAd, true)
                    }
                } else {
                    cache.setMediatorAd(ad, result.auctionData, properties.customFloorData)
                    _impressionDataMap.value = mapOf(adUnitId to ad.impressionData)
                }
                val revenue = ad.impressionData.revenue
                onMediatorFinished(ad, Price(revenue), interrupted)
            }
            .onFailure {
                // If selection fails there is no winner. The floor manager is told, and the custom
                // floor price takes the place of a revenue. onMediatorFinished treats a non-null
                // price with a null ad as the path to PostBid or to the end of the cycle.
                floorPriceManager.onMediatorFailed()
                onMediatorFinished(null, properties.customFloorData.floorPrice, interrupted)
            }
    }

    /**
     * When useCacheDelay is true, the wait comes from cacheDelay; otherwise it comes from the
     * floor manager's retryDelay. finishLoadCycle passes endOfCycle here, so a cycle that ended
     * mid-way retries on the retryDelay schedule. When the timer fires it calls start, which still
     * goes through full validation.
     */
    fun scheduleCache(useCacheDelay: Boolean) {
        val delayDuration = (if (useCacheDelay) cacheDelay else floorPriceManager.retryDelay)
            .nextDelayMillis()
            .toDuration(DurationUnit.MILLISECONDS)
        if (InterstitialLog.isEnabled) {
            InterstitialLog.logger.log(Level.FINE, "$logTag Schedule cache in: $delayDuration")
        }
        // The new job replaces the field; start cancels it through cancelScheduleCache before each
        // load attempt.
        scheduleCacheJob = scope.launch {
            delay(delayDuration)
            if (InterstitialLog.isEnabled) {
                InterstitialLog.logger.log(Level.FINE, "$logTag Start by scheduled cache")
            }
            start()
        }
    }

    /**
     * Every change to the cached ad goes through here, including clearing it with null, so that
     * impressionDataMap always matches the ad in the cache.
     */
    fun cacheAd(ad: Interstitial?) {
        cache.set(ad, false)
        _impressionDataMap.value = mapOf(adUnitId to ad?.impressionData)
    }

    /**
     * Stops the running cycle. force stops every stage and discards a PostBid win. forShow (from
     * show) keeps whatever can be shown. The mediator is stopped when force is set, or when
     * stopping for a show with waitForMediator off and an ad already cached. For example, during a
     * show with waitForMediator false and a PreBid ad cached, the mediator is cut off and that ad
     * is shown.
     */
    fun forceStop(force: Boolean, forShow: Boolean) {
        if (!loading) return
        val stopMediator = force || forShow && !config.waitForMediator && cachedAd != null
        if (InterstitialLog.isEnabled) {
            InterstitialLog.logger.log(
                Level.FINE,
                "$logTag Force stop mediator: $force || $forShow && ${!config.waitForMediator} && ${cachedAd != null}"
            )
        }
        val stopResult = mediatorManager.stop(stopMediator, force)
        // Idle means the mediator stage was not running, so only PostBid can be active. A forced
        // stop destroys any PostBid winner. A soft stop keeps that winner as the cached ad.
        if (stopResult == StopResult.Idle) {
            if (force) {
                if (InterstitialLog.isEnabled) {
                    InterstitialLog.logger.log(Level.INFO, "$logTag Load cycle interrupted: ${properties.impressionId}")
                }
                (postBidManager.stop(true, forShow) as? AuctionLoadResult.Success)?.ad?.destroy()
            } else if (postBidManager.isRunning() || cachedAd != null) {
                val postBidResult = postBidManager.stop(false, forShow) as? AuctionLoadResult.Success
                if (InterstitialLog.isEnabled) {
                    InterstitialLog.logger.log(Level.FINE, "$logTag PostBid auction interrupted: $postBidResult")
                }
                if (postBidResult != null) {
                    cacheAd(postBidResult.ad)
                }
            }
        } else if (stopResult is StopResult.Stopped) {
            // The mediator was stopped with a partial result. PreBid is stopped too, and both
            // outcomes go through normal selection with interrupted set. onMediatorFinished then
            // skips PostBid unless the selection found no ad.
            val preBidAd = (preBidManager.stop(force, forShow) as? AuctionLoadResult.Success)?.ad
            handleMediatorResult(stopResult.result, preBidAd, true, false)
        } else if ((stopResult is StopResult.Error || stopResult is StopResult.Timeout) &&
            (config.waitForMediator || cachedAd == null)
        ) {
            // A mediator stop error or timeout is rethrown to the caller, but only when the caller
            // must wait for the mediator or nothing is cached to fall back on. Otherwise the error
            // is ignored and the cached ad is used.
            throw (stopResult as StopError).exception
        }
        // The cycle is finished here only when an ad is cached. Without one, loading stays true
        // and the stages still running decide how the cycle ends.
        if (cachedAd != null) {
            if (InterstitialLog.isEnabled) {
                InterstitialLog.logger.log(Level.INFO, "$logTag Load cycle interrupted: ${properties.impressionId}")
            }
            finishLoadCycle(true)
        }
    }

    /**
     * With keepIfShowing, an ad on screen is left alone. The clearing runs in a coroutine on the
     * main scope and is not awaited, so the ad may still be cached when this returns.
     */
    override suspend fun destroyAd(keepIfShowing: Boolean) {
        if (keepIfShowing) {
            val ad = cachedAd
            if (ad != null && ad.isShowing()) {
                return
            }
        }
        AdsScopes.main.launch {
            cache.clear()
            cache.ad?.destroy()
            cache.ad = null
        }
    }

    override suspend fun destroy() {
        // The finally block makes sure the scope is cancelled even if forceStop rethrows a
        // mediator stop error. In that case the exception still propagates, and the lines after
        // the try do not run.
        try {
            forceStop(true, false)
        } finally {
            scope.cancel()
        }
        mediatorJob = null
        preBidJob = null
        postBidJob = null
        scheduleCacheJob = null
        destroyAd(false)
        if (InterstitialLog.isEnabled) {
            InterstitialLog.logger.log(Level.CONFIG, "$logTag destroyed")
        }
    }

    /**
     * forceStop runs first so that a running cycle can end and make its best ad available. The
     * show itself always happens on the main thread. From any other thread, the call posts to the
     * main looper and blocks on a latch until that runs. On failure the ad is dropped and a reload
     * is scheduled with the cache delay.
     */
    override fun show(activity: Activity, placement: String): ShowResult {
        forceStop(false, true)
        var result: ShowResult = ShowResult.Fail
        if (isMainThread()) {
            // Exceptions thrown by ad.show or the logging are caught by runCatching and turned
            // into ShowResult.Fail. Only a real show returns Success.
            result = runCatching {
                val ad = cachedAd
                if (InterstitialLog.isEnabled) {
                    InterstitialLog.logger.log(Level.INFO, "Show attempt ad: ${ad?.impressionData?.network}")
                }
                if (ad != null && ad.show(activity, placement)) {
                    mediatorManager.onAdShown()
                    properties.onShown()
                    ShowResult.Success(ad.impressionData)
                } else {
                    cacheAd(null)
                    scheduleCache(true)
                    result
                }
            }.getOrDefault(result)
        } else {
            // The latch makes this thread wait until the posted block has set mainThreadResult.
            // countDown happens in finally, so an exception inside the block still releases the
            // waiter.
            val latch = CountDownLatch(1)
            var mainThreadResult = result
            Handler(Looper.getMainLooper()).post {
                try {
                    val ad = cachedAd
                    if (InterstitialLog.isEnabled) {
                        InterstitialLog.logger.log(Level.INFO, "Show attempt ad: ${ad?.impressionData?.network}")
                    }
                    mainThreadResult = if (ad != null && ad.show(activity, placement)) {
                        mediatorManager.onAdShown()
                        properties.onShown()
                        ShowResult.Success(ad.impressionData)
                    } else {
                        cacheAd(null)
                        scheduleCache(true)
                        ShowResult.Fail
                    }
                } catch (e: Exception) {
                    // the result stays a failure
                } finally {
                    latch.countDown()
                }
            }
            try {
                latch.await()
            } catch (e: InterruptedException) {
                Thread.currentThread().interrupt()
            }
            result = mainThreadResult
        }
        return result
    }

    /**
     * Passes the new config to the auction managers, the mediator manager and the cache delay. A
     * cycle that is already running reads the new values from its next stage onward. The cache is
     * not updated here and keeps the config it was built with.
     */
    override fun updateConfig(config: InterstitialConfig) {
        this.config = config
        val preBidConfig = toAuctionConfig(config.preBidConfig)
        preBidManager.updateConfig(preBidConfig)
        postBidManager.updateConfig(config.postBidConfig)
        mediatorManager.config = config.mediatorConfig
        cacheDelay.updateConfig(config.cacheDelayConfig)
    }

    override fun cancelScheduleCache() {
        scheduleCacheJob?.cancel()
        scheduleCacheJob = null
    }

    /**
     * Returns null when a load may start, or Fail for the first check that blocks it. The checks
     * run in order: server toggle, local toggle, foreground, mediator init, network, already
     * loading, already cached, load delay, thread limit. Only the background, mediator and network
     * failures update loadState. Only the thread-limit failure schedules a retry by itself.
     */
    fun validateLoadAttempt(): StartResult.Fail? {
        if (!toggle.serverEnabled.get()) {
            if (InterstitialLog.isEnabled) {
                InterstitialLog.logger.log(Level.INFO, "$logTag Load attempt failed: disabled on server.")
            }
            return StartResult.Fail
        }
        if (!toggle.localEnabled.get()) {
            if (InterstitialLog.isEnabled) {
                InterstitialLog.logger.log(Level.INFO, "$logTag Load attempt failed: disabled locally.")
            }
            return StartResult.Fail
        }
        if (!applicationTracker.isForeground) {
            if (InterstitialLog.isEnabled) {
                InterstitialLog.logger.log(Level.INFO, "$logTag Load attempt failed: app in background.")
            }
            loadState = LoadState.BACKGROUND
            return StartResult.Fail
        }
        if (!mediatorManager.mediator.isInitialized()) {
            if (InterstitialLog.isEnabled) {
                InterstitialLog.logger.log(Level.INFO, "$logTag Load attempt failed: mediator not initialized.")
            }
            loadState = LoadState.MEDIATOR_NOT_INITIALIZED
            return StartResult.Fail
        }
        if (!connectionManager.isNetworkAvailable()) {
            if (InterstitialLog.isEnabled) {
                InterstitialLog.logger.log(Level.INFO, "$logTag Load attempt failed: no connection.")
            }
            loadState = LoadState.NO_CONNECTION
            return StartResult.Fail
        }
        if (loading) {
            if (InterstitialLog.isEnabled) {
                InterstitialLog.logger.log(Level.INFO, "$logTag Load attempt failed: already loading.")
            }
            return StartResult.Fail
        }
        if (cachedAd != null) {
            if (InterstitialLog.isEnabled) {
                InterstitialLog.logger.log(Level.INFO, "$logTag Load attempt failed: already loaded.")
            }
            return StartResult.Fail
        }
        if (loadDelayTracker.stateFlow.value.status == LoadDelayStatus.Delayed) {
            if (InterstitialLog.isEnabled) {
                InterstitialLog.logger.log(Level.INFO, "$logTag Load attempt failed: ad loading delayed.")
            }
            return StartResult.Fail
        }
        // A null limit means there is no limit. With a limit of 4, an active thread count of 4 or
        // more blocks the attempt.
        val threadLimit = config.threadCountLimit
        if (threadLimit != null) {
            val threadCount = threadCounter.activeThreadCount()
            if (threadCount >= threadLimit) {
                if (InterstitialLog.isEnabled) {
                    InterstitialLog.logger.log(
                        Level.INFO,
                        "$logTag Load attempt failed: limited by thread count [$threadCount]"
                    )
                }
                scheduleCache(true)
                return StartResult.Fail
            }
        }
        return null
    }

    fun createCycleData(provider: AdProvider?): LoadCycleData {
        return LoadCycleData(AdType.INTERSTITIAL, properties.impressionId.id, provider)
    }

    /**
     * Ends the cycle. The loading guard makes sure only the first call per cycle does anything,
     * however many stages or stops reach it. It resets the state, logs the attempt, cancels all
     * stage jobs and clears loading. It then reports either the cached ad or a failure followed by
     * a retry.
     */
    @AnyThread
    fun finishLoadCycle(endOfCycle: Boolean) {
        if (!loading) return
        if (InterstitialLog.isEnabled) {
            InterstitialLog.logger.log(
                Level.INFO,
                "$logTag Load cycle finished: ${properties.impressionId}. EndOfCycle: $endOfCycle"
            )
        }
        loadState = LoadState.IDLE
        _cycleData.value = createCycleData(null)
        val attemptData = attemptTracker.buildAttemptData()
        if (attemptData == null) {
            if (InterstitialLog.isEnabled) {
                InterstitialLog.logger.log(Level.WARNING, "$logTag Can't log controller attempt: no data found")
            }
        } else {
            eventLogger.attemptLogger.log(attemptData)
        }
        mediatorJob?.cancel()
        preBidJob?.cancel()
        postBidJob?.cancel()
        loading = false
        val ad = cachedAd
        if (ad != null) {
            eventLogger.logCached(ad.impressionData)
            val revenue = ad.impressionData.revenue
            // A negative revenue is reported as -1.0, so -0.3 becomes -1.0, while 0.0 and any
            // positive revenue pass through unchanged.
            _adEvents.tryEmit(AdCachedEvent(if (revenue < 0.0) -1.0 else revenue))
            // A successful cycle resets both backoff schedules, so the next failure starts again
            // from their first delays.
            cacheDelay.reset()
            floorPriceManager.retryDelay.reset()
            return
        }
        eventLogger.logFailed(properties)
        _adEvents.tryEmit(AdFailedEvent(AdType.INTERSTITIAL))
        // Only a cycle that reached its end tells the floor manager. The same flag chooses the
        // delay source in scheduleCache: cacheDelay when true, retryDelay when false.
        if (endOfCycle) {
            floorPriceManager.onCycleFinished()
        }
        scheduleCache(endOfCycle)
    }

    override fun stop() {
        forceStop(true, false)
    }

    /**
     * Builds the ad unit string passed to the auctions and stored in properties. It requires the
     * mediation provider to be Available, because the cast throws otherwise. For a Primary item
     * with multi ad unit enabled, mode ordinal 1 joins the main id with all extra ids: "A" with
     * ["B","C"] gives "A;B;C". Ordinals 0 and 2 give the main id plus the single extra id, such as
     * "A;B".
     */
    fun buildMediatorAdUnitId(): String? {
        val mediation = (mediationProvider.current() as MediationProvider.Available).mediation
        if (mediation.multiAdUnit.isEnabled() && partnerItem.type == AdUnitType.Primary) {
            when (mediation.multiAdUnit.mode.ordinal) {
                0, 2 -> Unit
                1 -> return mediation.adUnit.adUnitId + ";" +
                    mediation.multiAdUnit.adUnitIds.joinToString(";")
                else -> throw NoWhenBranchMatchedException()
            }
            return mediation.adUnit.adUnitId + ";" + mediation.multiAdUnit.adUnitId
        }
        // Without multi ad unit, the mediator ad unit is sent only when the ad unit's options ask
        // for it. Otherwise the result is null.
        if (mediation.adUnit.options.sendMediatorAdUnit) {
            return mediatorAdUnit
        }
        return null
    }

    /**
     * This is the mediator stage. preBidAd is the PreBid winner, or null. A ready mediator with a
     * non-empty ad unit either reuses a cached mediator ad or loads a new one with a price floor.
     * Otherwise the stage is recorded as failed and passed on as a Fail, so the chain still
     * continues to PostBid or to the end of the cycle.
     */
    fun loadMediator(preBidAd: Interstitial?) {
        if (!loading) return
        if (InterstitialLog.isEnabled) {
            InterstitialLog.logger.log(Level.FINE, "$logTag Load Mediator block (PreBid result $preBidAd)")
        }
        loadState = LoadState.LOADING_MEDIATOR
        _cycleData.value = createCycleData(AdProvider.MEDIATOR)
        if (mediatorManager.isReady() && mediatorAdUnit.isNotEmpty()) {
            // A reused entry is recorded as a complete mediator attempt, with its original
            // cachedAt, and then goes through the same selection as a fresh result, with fromCache
            // set.
            val cacheEntry = cache.takeCached()
            if (cacheEntry != null) {
                attemptTracker.onProviderStarted(AdProvider.MEDIATOR)
                if (InterstitialLog.isEnabled) {
                    InterstitialLog.logger.log(
                        Level.INFO,
                        "$logTag Previously loaded mediator ad is available, reusing it (count = ${cacheEntry.count})"
                    )
                }
                attemptTracker.onProviderFinished(
                    AdProvider.MEDIATOR,
                    cacheEntry.ad.impressionData,
                    cachedAt = cacheEntry.cachedAt,
                    cacheEntry = cacheEntry,
                    lineItem = cacheEntry.ad.impressionData.lineItem,
                    lineItemName = cacheEntry.ad.impressionData.lineItemName
                )
                val ad = cacheEntry.ad
                val revenue = ad.impressionData.revenue
                handleMediatorResult(
                    MediatorResult.Success(ad, cacheEntry.auctionData, Price(revenue)),
                    preBidAd,
                    false,
                    true
                )
                return
            }
            val priceFloor: Double
            if (preBidManager.config.isEnabled()) {
                val price: Double
                val impressionData = preBidAd?.impressionData
                if (impressionData != null) {
                    price = impressionData.revenue
                    if (InterstitialLog.isEnabled) {
                        InterstitialLog.logger.log(Level.INFO, "[PREBID][RESULT][SUCCESS] use winner price $price")
                    }
                } else {
                    price = preBidManager.config.minPrice
                    if (InterstitialLog.isEnabled) {
                        InterstitialLog.logger.log(Level.INFO, "[PREBID][RESULT][FAILED] use min price $price")
                    }
                }
                // The floor is the PreBid price raised by the markup percentage. For example, a
                // winner revenue of 0.5 with a markup of 20 gives (0.2 + 1) × 0.5 = 0.6. With
                // PreBid disabled the floor is 0.0.
                priceFloor = (config.mediatorConfig.priceFloorMarkup / 100.0 + 1) * price
                if (InterstitialLog.isEnabled) {
                    InterstitialLog.logger.log(
                        Level.INFO,
                        "[PREBID][RESULT][COMPUTE] $price * (1 + ${config.mediatorConfig.priceFloorMarkup} / 100.0) = $priceFloor"
                    )
                }
            } else {
                priceFloor = 0.0
            }
            mediatorJob = scope.launch {
                val result: MediatorResult = try {
                    // The load waits until an activity is resumed, so in the background this job
                    // suspends until one appears. Any exception, including one from that wait,
                    // becomes a Fail result with its message, or with "" if it has none.
                    val activity = resumedActivityFlow(activityTracker).first()
                    val params = MediatorLoadParams(
                        config.mediatorConfig.timeoutEnabled,
                        config.mediatorConfig.timeoutMillis,
                        properties.customFloorData,
                        properties.impressionId,
                        mediatorAdUnit,
                        attemptTracker,
                        priceFloor
                    )
                    mediatorManager.mediator.load(activity, params)
                } catch (e: Throwable) {
                    MediatorResult.Fail(e.message ?: "")
                }
                // If forceStop has already stopped the mediator, it handled the result through
                // StopResult.Stopped. Processing it here as well would run selection and the later
                // stages twice.
                if (mediatorManager.isRunning()) {
                    if (InterstitialLog.isEnabled) {
                        InterstitialLog.logger.log(Level.INFO, "$logTag Mediator finished with $result")
                    }
                    handleMediatorResult(result, preBidAd, false, false)
                } else {
                    if (InterstitialLog.isEnabled) {
                        InterstitialLog.logger.log(Level.FINE, "$logTag Mediator interrupted, skip result processing")
                    }
                }
            }
            return
        }
        attemptTracker.onProviderStarted(AdProvider.MEDIATOR)
        if (InterstitialLog.isEnabled) {
            InterstitialLog.logger.log(Level.INFO, "$logTag Mediator disabled or not ready")
        }
        attemptTracker.onProviderFinished(AdProvider.MEDIATOR, issue = "Mediator disabled or not ready")
        handleMediatorResult(MediatorResult.Fail("Mediator disabled or not ready"), preBidAd, false, false)
    }

    /**
     * This is the PostBid stage. priceFloor is the price the auction must beat, and hasMediatorAd
     * tells the manager whether a mediator ad is already held. A disabled PostBid finishes the
     * cycle straight away with an error.
     */
    fun loadPostBid(priceFloor: Price?, hasMediatorAd: Boolean, endOfCycle: Boolean) {
        if (!loading) return
        if (InterstitialLog.isEnabled) {
            InterstitialLog.logger.log(Level.FINE, "$logTag Load PostBid block with priceFloor: $priceFloor")
        }
        loadState = LoadState.LOADING_POSTBID
        _cycleData.value = createCycleData(AdProvider.POSTBID)
        attemptTracker.onProviderStarted(AdProvider.POSTBID)
        if (!postBidManager.isEnabled()) {
            if (InterstitialLog.isEnabled) {
                InterstitialLog.logger.log(Level.INFO, "$logTag PostBid disabled")
            }
            onPostBidFinished(error = "Provider disabled.", endOfCycle = endOfCycle)
            return
        }
        postBidJob = scope.launch {
            val result = withContext(Dispatchers.Default) {
                runCatching {
                    val activity = resumedActivityFlow(activityTracker).first()
                    postBidManager.load(activity, properties.impressionId, priceFloor, hasMediatorAd)
                }.getOrElse { e ->
                    if (InterstitialLog.isEnabled) {
                        InterstitialLog.logger.log(Level.SEVERE, "PostBid finished with exception", e)
                    }
                    AuctionLoadResult.Fail(e.message ?: "")
                }
            }
            if (InterstitialLog.isEnabled) {
                InterstitialLog.logger.log(Level.INFO, "$logTag PostBid finished with: $result")
            }
            when (result) {
                is AuctionLoadResult.Success -> {
                    // The PostBid winner is cached first, so cachedAd passed on below is this ad,
                    // and finishLoadCycle then reports it as cached.
                    cacheAd(result.ad)
                    onPostBidFinished(cachedAd, result.cacheEntry, endOfCycle = endOfCycle)
                }
                is AuctionLoadResult.Fail -> onPostBidFinished(error = result.message, endOfCycle = endOfCycle)
            }
        }
    }

    /**
     * This is the PreBid stage; start calls it only when PreBid is enabled with a positive minimum
     * price. The manager's own enabled check can still route it to a Fail result. Every outcome,
     * including a disabled provider or an exception, reaches onPreBidFinished and then
     * loadMediator.
     */
    fun loadPreBid() {
        if (!loading) return
        val minPrice = preBidManager.config.minPrice
        if (InterstitialLog.isEnabled) {
            InterstitialLog.logger.log(Level.FINE, "$logTag Load PreBid block with minPrice: $minPrice")
        }
        loadState = LoadState.LOADING_PREBID
        _cycleData.value = createCycleData(AdProvider.PREBID)
        attemptTracker.onProviderStarted(AdProvider.PREBID)
        if (!preBidManager.isEnabled()) {
            if (InterstitialLog.isEnabled) {
                InterstitialLog.logger.log(Level.INFO, "$logTag PreBid disabled")
            }
            onPreBidFinished(AuctionLoadResult.Fail("Provider disabled."))
            return
        }
        preBidJob = scope.launch {
            val result = withContext(Dispatchers.Default) {
                runCatching {
                    val activity = resumedActivityFlow(activityTracker).first()
                    preBidManager.load(activity, properties.impressionId, Price(minPrice), false)
                }.getOrElse { e ->
                    if (InterstitialLog.isEnabled) {
                        InterstitialLog.logger.log(Level.SEVERE, "PreBid finished with exception", e)
                    }
                    AuctionLoadResult.Fail(e.message ?: "")
                }
            }
            onPreBidFinished(result)
        }
    }

    /**
     * A null ad with a price is a mediator miss. The floor manager decides whether PostBid runs at
     * that price or the cycle ends. For any other input, an uninterrupted cycle moves on to
     * PostBid with the ad's revenue as the floor and endOfCycle true, while an interrupted one
     * stops here and leaves finishing to forceStop.
     */
    fun onMediatorFinished(ad: Interstitial?, price: Price?, interrupted: Boolean) {
        mediatorJob?.cancel()
        if (InterstitialLog.isEnabled) {
            InterstitialLog.logger.log(Level.INFO, "Mediator finished with $price ")
        }
        if (price != null && ad == null) {
            val endOfCycle = floorPriceManager.isEndOfCycle(price)
            if (floorPriceManager.shouldLoadPostBid(price)) {
                loadPostBid(price, false, endOfCycle)
                return
            }
            finishLoadCycle(endOfCycle)
            return
        }
        if (!interrupted) {
            loadPostBid(ad?.impressionData?.let { Price(it.revenue) }, true, true)
        }
    }

    /**
     * A PreBid win is cached at once, so show can use it while the mediator is still loading. The
     * win or failure is recorded, and the mediator stage always follows, with the winning ad or
     * null.
     */
    fun onPreBidFinished(result: AuctionLoadResult<Interstitial>) {
        preBidJob?.cancel()
        if (InterstitialLog.isEnabled) {
            InterstitialLog.logger.log(Level.INFO, "$logTag PreBid finished with: $result")
        }
        val success: AuctionLoadResult.Success<Interstitial>?
        when (result) {
            is AuctionLoadResult.Success -> {
                success = result
                val ad = result.ad
                cacheAd(ad)
                if (InterstitialLog.isEnabled) {
                    InterstitialLog.logger.log(Level.INFO, "$logTag PreBid succeeded with ad: ${ad.impressionData}")
                }
            }
            is AuctionLoadResult.Fail -> {
                if (InterstitialLog.isEnabled) {
                    InterstitialLog.logger.log(Level.INFO, "$logTag PreBid auction failed with error: ${result.message}")
                }
                success = null
            }
        }
        attemptTracker.onProviderFinished(
            AdProvider.PREBID,
            success?.ad?.impressionData,
            (result as? AuctionLoadResult.Fail)?.message,
            cacheEntry = success?.cacheEntry,
            lineItem = success?.ad?.impressionData?.lineItem,
            lineItemName = success?.ad?.impressionData?.lineItemName
        )
        loadMediator(success?.ad)
    }

    @AnyThread
    override suspend fun start(): StartResult {
        configUpdateMutex.withLock {
            if (!scope.isActive) {
                if (InterstitialLog.isEnabled) {
                    InterstitialLog.logger.log(Level.WARNING, "$logTag Load attempt failed: scope is not active.")
                }
                return StartResult.Fail
            }
            if (InterstitialLog.isEnabled) {
                InterstitialLog.logger.log(Level.FINE, "$logTag Load attempt")
            }
            cancelScheduleCache()
            val failure = validateLoadAttempt()
            if (failure != null) {
                return failure
            }
            if (InterstitialLog.isEnabled) {
                InterstitialLog.logger.log(Level.INFO, "$logTag Load cycle started: ${properties.impressionId}")
            }
            // loading must be set before the first stage is called, because every stage method
            // returns at once while it is false.
            loading = true
            properties.updateMediatorAdUnit(buildMediatorAdUnitId())
            eventLogger.logCycleStarted(properties)
            attemptTracker.start(properties)
            if (config.preBidConfig.isEnabled() && config.preBidConfig.minPrice > 0.0) {
                loadPreBid()
            } else {
                loadMediator(null)
            }
        }
        return StartResult.Started(properties.impressionId)
    }
}
