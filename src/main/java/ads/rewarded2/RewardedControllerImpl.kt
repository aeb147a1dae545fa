/*
 * Runs one rewarded-ad load cycle at a time and shows its result. reportState starts a cycle under
 * the mutex, and loadPreBid, onPreBidResult, loadMediator, processMediatorResult and
 * handlePriceFloor pass the ad and price floor forward, optionally through loadPostBid.
 * finishLoadCycle ends the cycle, logs the attempt, and either reports a cached ad or schedules a
 * retry through scheduleCache. The volatile `loading` flag and the job fields are the shared
 * state, and most stage methods return early once `loading` is false. showAd runs a chain of
 * checks on the main thread, blocking non-main callers on a latch. It then shows the loaded ad, or
 * falls back to a LanviTec promo ad while a stage is still running.
 */
package ads.rewarded2

import android.app.Activity
import android.os.Handler
import android.os.Looper
import androidx.annotation.AnyThread
import androidx.annotation.MainThread
import ads.utils.ThreadUtils.isMainThread
import analytics.attempt.CyvoNorTracker
import auction.AuctionResultResolver
import ads.bid.cache.AuctionResult2
import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdProvider
import com.lorrafen.ads.AdType
import com.lorrafen.analytics.event.AnalyticsEvent
import lanvitec.LanviTecRewarded
import lanvitec.LanviTecStateHolder
import di.RewardedControllerBuilder
import app.flow2.AppDispatchers
import errors.ErrorCode
import impression.ImpressionData
import impression.ImpressionDataImpl
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import ads.cache.LoadedAdCache
import ads.cache.AdReuseResult as LoadedAdEntry
import ads.rewarded2.RewardedAd2 as Rewarded
import logs.RewardedLog
import mediation.ProviderResult
import mediator.LoadResult
import pricefloor.PriceFloor
import scopes.AdsScopes
import showdelay.DelayEvent
import ads.delay.DelayStatus
import showdelay.isShowDelayEnabled
import stopping.StopError
import stopping.StopResult
import timing.TimeStep
import timing.timeBetween
import java.util.concurrent.CountDownLatch
import java.util.logging.Level

/**
 * Every collaborator comes from the builder. The job fields let forceStopMediator, finishLoadCycle
 * and showAd inspect or cancel whichever stage is in flight.
 */
internal class RewardedControllerImpl(builder: RewardedControllerBuilder) : RewardedController {

    var pendingJob: Job? = null
    /**
     * Fallback promo ad. It is replaced only through setLanviTecAd, which destroys the previous
     * instance first.
     */
    var lanviTecAd: Rewarded? = null

    /**
     * True from the moment reportState starts a cycle until finishLoadCycle clears it. It is read
     * and written from coroutines in both mainScope and adsScope.
     */
    @Volatile
    var loading = false
    /**
     * showAd treats an active mediatorJob as a load still in progress, but only while the mediator
     * is enabled in settings.
     */
    var mediatorJob: Job? = null
    /**
     * While this job is active, showAd shows the promo instead of stopping the auction.
     */
    var prebidJob: Job? = null
    var postBidJob: Job? = null
    /**
     * Holds the delayed retry from scheduleCache. It is cancelled when the app goes to the
     * background.
     */
    var cacheJob: Job? = null

    // region dependencies
    val config = builder.config
    val reporter = builder.reporter
    val cacheTimer = builder.cacheTimer
    val mediator = builder.mediator
    val prebid = builder.prebid
    val postBid = builder.postBid
    val impressionTracker = builder.impressionTracker
    val eventTracker = builder.eventTracker
    val callbackTracker = builder.callbackTracker
    val networkMonitor = builder.networkMonitor
    val appStateTracker = builder.appStateTracker
    val activityProvider = builder.activityProvider
    val adCache = builder.adCache
    val adSettings = builder.adSettings
    val priceFloorPolicy = builder.priceFloorPolicy
    val adUnitProvider = builder.adUnitProvider
    val adRequestFactory = builder.adRequestFactory
    val initDelayController = builder.initDelayController
    /**
     * adLoader.ad is the current ad that getCurrentAd returns. Its callbacks go to
     * handleAdCallback, which feeds callbackTracker and so triggers reportState("callback").
     */
    val adLoader = LoadedAdCache<Rewarded>(builder.settings, RewardedLog.log, ::handleAdCallback)
    // end region

    val loadingStates = MutableSharedFlow<Boolean>()
    /**
     * Each stage emits the current `loading` value when it starts, and finishLoadCycle emits
     * false. All emits run in launched coroutines, so they can arrive after the state they
     * describe has changed.
     */
    val loadingStatesFlow = loadingStates.asSharedFlow()
    /**
     * Receives the impression data of every successful show, whether of a loaded ad or of the
     * promo.
     */
    val showEvents = MutableSharedFlow<ImpressionData>()
    val showEventsFlow = showEvents.asSharedFlow()
    /**
     * Makes reportState's check-then-set of `loading` atomic, so two triggers firing together
     * start only one cycle.
     */
    val mutex = Mutex()
    var settings = builder.settings
    /**
     * Gets one Unit for each cycle that ends without an ad.
     */
    val loadFailures = MutableSharedFlow<Unit>(extraBufferCapacity = 16)
    val loadFailuresFlow = loadFailures.asSharedFlow()
    val attemptTracker = builder.attemptTracker

    // coordinator
    val resultResolver = AuctionResultResolver({ buildCacheKey() }, RewardedLog.log)

    /**
     * Wires the triggers that may start a cycle: enabling, return to foreground, network regained,
     * mediator init, any ad callback, and the end of the show delay. Each trigger only calls
     * reportState, which decides whether a cycle actually starts.
     */
    init {
        // Disabling stops the running load including prebid but leaves the cache alone. Only ads
        // that are not on screen are dropped, so a showing ad or promo survives.
        config.enabledFlow.onEach { enabled ->
            if (enabled) {
                reportState("toggle")
            } else {
                // forceStopMediator can rethrow the mediator's stop exception. It is swallowed
                // here so that disabling still clears the ads.
                runCatching {
                    forceStopMediator(stopPrebid = true, stopCache = false)
                }
                val ad = getCurrentAd()
                if (ad != null && !ad.isShowing) {
                    adLoader.reset()
                    adLoader.ad?.destroy()
                    adLoader.ad = null
                }
                val lanviTec = lanviTecAd
                if (lanviTec != null && !lanviTec.isShowing) {
                    setLanviTecAd(null)
                }
            }
        }.launchIn(AdsScopes.mainScope)

        // Any state other than 100 and 101 is ignored.
        appStateTracker.observeState(true).onEach { state ->
            // 100: app moved to background, 101: app returned to foreground
            if (state != 100) {
                if (state == 101) {
                    reportState("app_foreground")
                }
            } else {
                // Backgrounding only cancels the pending retry. A running load cycle is left to
                // finish.
                cacheJob?.cancel()
                cacheJob = null
            }
        }.launchIn(AdsScopes.adsScope)

        // drop(1) skips the first emitted value, so only later changes count, and filter passes
        // only true values to reportState.
        networkMonitor.observe().drop(1).filter { it }.onEach {
            reportState("network")
        }.launchIn(AdsScopes.adsScope)

        AdsScopes.adsScope.launch {
            // join returns once the init job completes, however it completes, and only then is a
            // cycle attempted.
            mediator.initJob.join()
            val log = RewardedLog.log
            if (log.isEnabled) {
                log.logger.log(Level.FINE, "Mediator init detected")
            }
            reportState("mediator inited")
        }

        // Every mediator event resets adLoader on the main dispatcher.
        mediator.events.onEach {
            withContext(AppDispatchers.mainImmediate) {
                adLoader.reset()
            }
        }.launchIn(AdsScopes.adsScope)

        AdsScopes.adsScope.launch {
            callbackTracker.callbacks.asSharedFlow().collect {
                reportState("callback")
            }
        }

        // The config is sent before the isShowDelayEnabled check. That check is made only once, so
        // the finished-delay observer is added only if the delay was enabled at construction.
        initDelayController.onEvent(DelayEvent.Update(config = settings.showDelayConfig()))
        if (initDelayController.isShowDelayEnabled()) {
            initDelayController.state.onEach { state ->
                if (state.status is DelayStatus.Finished) {
                    reportState("show delay feature")
                }
            }.launchIn(AdsScopes.adsScope)
        }
    }

    /**
     * Set to the impression data of a fresh mediator winner in processMediatorResult, and cleared
     * by setCurrentAd(null). A non-null setCurrentAd leaves it unchanged.
     */
    val currentAdState = MutableStateFlow<ImpressionData?>(null)

    /**
     * Returns null when custom params are off. Otherwise it joins the mediator ad unit id with the
     * params, chosen by enum ordinal. With unit "u1", a list ["a","b"] gives "u1;a;b" and a single
     * value "x" gives "u1;x". Any ordinal above 2 throws.
     */
    private fun buildCacheKey(): String? {
        val adsConfig = adUnitProvider.get().rewardedConfig
        if (adsConfig.customParams.isEnabled) {
            // the first and the third params type use a single value, the second one a list
            return when (adsConfig.customParams.type.ordinal) {
                1 -> "${adsConfig.mediatorConfig.adUnitId};${adsConfig.customParams.values.joinToString(";")}"
                0, 2 -> "${adsConfig.mediatorConfig.adUnitId};${adsConfig.customParams.value}"
                else -> throw NoWhenBranchMatchedException()
            }
        }
        return null
    }

    /**
     * Does nothing when no cycle is running. With stopPrebid true the cycle is abandoned, as on
     * disable. With stopPrebid false and stopCache true, as in showAd, whatever the running stages
     * already have is collected so it can be shown at once.
     */
    private fun forceStopMediator(stopPrebid: Boolean, stopCache: Boolean) {
        if (!loading) return
        // && binds tighter than ||, so this reads stopPrebid || (stopCache && mediator disabled &&
        // ad held). For example, stopPrebid false, stopCache true, mediator disabled and an ad
        // held gives true. The same case with the mediator enabled gives false.
        val force = stopPrebid || stopCache && !settings.isMediatorEnabled() && getCurrentAd() != null
        val log = RewardedLog.log
        if (log.isEnabled) {
            val mediatorDisabled = !settings.isMediatorEnabled()
            val hasAd = getCurrentAd() != null
            log.logger.log(
                Level.FINE,
                "Force stop mediator: $stopPrebid || $stopCache && $mediatorDisabled && $hasAd"
            )
        }
        val stopResult = mediator.stop(force, stopPrebid)
        if (stopResult == StopResult.Idle) {
            if (stopPrebid) {
                if (log.isEnabled) {
                    log.logger.log(Level.INFO, "Load cycle interrupted: ${reporter.impressionId}")
                }
                // When abandoning, postbid is stopped and any ad it won is destroyed rather than
                // kept.
                val result = postBid.stop(true, stopCache)
                (result as? AuctionResult2.Success)?.ad?.destroy()
            } else if (postBid.isLoading() || getCurrentAd() != null) {
                val result = postBid.stop(false, stopCache) as? AuctionResult2.Success
                if (log.isEnabled) {
                    log.logger.log(Level.FINE, "PostBid auction interrupted: $result")
                }
                if (result != null) {
                    setCurrentAd(result.ad)
                }
            }
        } else if (stopResult is StopResult.Finished) {
            // The mediator already has a result, so the prebid ad is collected and both go through
            // the normal resolution. Because retry is true, handlePriceFloor starts no postbid
            // after a success.
            val prebidAd = (prebid.stop(stopPrebid, stopCache) as? AuctionResult2.Success)?.ad
            processMediatorResult(stopResult.result, prebidAd, true, false)
        } else if ((stopResult is StopResult.Failed || stopResult is StopResult.Cancelled) &&
            (settings.isMediatorEnabled() || getCurrentAd() == null)
        ) {
            throw (stopResult as StopError).exception
        }
        // Ending the cycle here makes the loading checks in later stage callbacks drop their
        // results.
        if (getCurrentAd() != null) {
            if (log.isEnabled) {
                log.logger.log(Level.INFO, "Load cycle interrupted: ${reporter.impressionId}")
            }
            finishLoadCycle(true)
        }
    }

    /**
     * First stage of a cycle, called only by reportState right after `loading` is set.
     */
    private fun loadPreBid() {
        if (!loading) return
        val minPrice = prebid.priceConfig.minPrice()
        val log = RewardedLog.log
        if (log.isEnabled) {
            log.logger.log(Level.FINE, "Load PreBid block with minPrice: $minPrice")
        }
        AdsScopes.adsScope.launch {
            loadingStates.emit(loading)
        }
        attemptTracker.startAttempt(AdProvider.PREBID)
        // When prebid is off, a Fail result is fed straight into onPreBidResult, so the mediator
        // stage still runs without a prebid ad.
        if (!prebid.isEnabled()) {
            if (log.isEnabled) {
                log.logger.log(Level.INFO, "PreBid disabled")
            }
            val error = ErrorCode.INTERNAL_ERROR
            onPreBidResult(AuctionResult2.Fail("Provider disabled."))
            return
        }
        prebidJob = AdsScopes.mainScope.launch {
            onPreBidResult(prebid.load(minPrice))
        }
    }

    /**
     * The only place that sets `loading` to true. A cycle starts only when none is running, no ad
     * is held, and both the server and local switches are on. Running on the main dispatcher puts
     * loadPreBid and its launches on the main thread.
     */
    internal suspend fun reportState(tag: String) {
        withContext(AppDispatchers.main) {
            mutex.withLock {
                if (!loading && getCurrentAd() == null && config.serverEnabled.get() && config.localEnabled.get()) {
                    loading = true
                    loadPreBid()
                }
            }
        }
    }

    /**
     * Creates the promo ad if none exists, then shows it. Returns false when no promo could be
     * created or its show fails.
     */
    private fun showLanviTec(placement: String, activity: Activity): Boolean {
        createLanviTecAd()
        val lanviTec = lanviTecAd
        if (lanviTec != null && lanviTec.show(activity, placement)) {
            AdsScopes.adsScope.launch {
                showEvents.emit(lanviTec.impressionData)
            }
            return true
        }
        val log = RewardedLog.log
        if (log.isEnabled) {
            log.logger.log(Level.INFO, "Show attempt failed: lanvitec show failed")
        }
        return false
    }

    /**
     * Records the postbid attempt with whatever ad or error it produced, then ends the cycle.
     * `retry` is passed through unchanged to finishLoadCycle.
     */
    private fun completePostBid(
        adInstance: Rewarded? = null,
        cacheEntry: LoadedAdEntry<*>? = null,
        errorMessage: String? = null,
        retry: Boolean
    ) {
        postBidJob?.cancel()
        attemptTracker.finish(
            provider = AdProvider.POSTBID,
            impressionData = adInstance?.impressionData,
            error = errorMessage,
            cacheEntry = cacheEntry,
            lineItem = adInstance?.impressionData?.lineItem,
            creativeId = adInstance?.impressionData?.creativeId
        )
        finishLoadCycle(retry)
    }

    /**
     * Returns whether anything was shown. The checks run in order, and the first one that fails
     * logs and returns false. It can be called from any thread.
     */
    override fun showAd(placement: String): Boolean {
        val log = RewardedLog.log
        if (log.isEnabled) {
            log.logger.log(Level.INFO, "Show attempt")
        }
        if (!config.serverEnabled.get()) {
            if (log.isEnabled) {
                log.logger.log(Level.INFO, "Show attempt failed: disabled on server.")
            }
            return false
        }

        if (!config.localEnabled.get()) {
            if (log.isEnabled) {
                log.logger.log(Level.INFO, "Show attempt failed: disabled locally.")
            }
            return false
        }

        // Showing without a network is allowed only when offlineShowEnabled is set.
        if (!settings.offlineShowEnabled && !networkMonitor.isNetworkAvailable()) {
            if (log.isEnabled) {
                log.logger.log(Level.INFO, "Show attempt failed: network is not available")
            }
            return false
        }

        // While the init delay is active, both this check and `createLanviTecAd` refuse to show
        // anything.
        if (initDelayController.state.value.status == DelayStatus.Active) {
            if (log.isEnabled) {
                log.logger.log(Level.INFO, "Show attempt failed: init delay.")
            }
            return false
        }

        // Sent after the global checks but before the placement and activity checks, so a request
        // for a disabled placement is still counted.
        val event = AnalyticsEvent.Builder("ad_rewarded_needed", false, false)
        eventTracker.paramsFiller.fill(event, null)
        event.addParam(placement, "placement")
        event.build().send(eventTracker.analytics)

        val activity = activityProvider.resumedActivity

        if (!settings.isPlacementEnabled(placement)) {
            if (log.isEnabled) {
                log.logger.log(Level.INFO, "Show attempt failed: placement $placement disabled.")
            }
            return false
        }

        if (activity == null) {
            if (log.isEnabled) {
                log.logger.log(Level.INFO, "Show attempt failed: no resumed activity.")
            }
            return false
        }

        // A showing promo or a showing ad both block a new show.
        val lanviTec = lanviTecAd
        if (lanviTec != null && lanviTec.isShowing) {
            if (log.isEnabled) {
                log.logger.log(Level.WARNING, "Show attempt failed: already showing promo.")
            }
            return false
        }

        val currentAd = getCurrentAd()
        if (currentAd != null && currentAd.isShowing) {
            if (log.isEnabled) {
                log.logger.log(Level.WARNING, "Show attempt failed: already showing ad.")
            }
            return false
        }

        // If any stage is still running, the promo is shown instead of waiting. Only when nothing
        // is in flight are the stage results collected and the loaded ad shown.
        fun showNow(): Boolean {
            var shown = true
            val prebidJob = prebidJob
            if (prebidJob != null && prebidJob.isActive) {
                if (log.isEnabled) {
                    log.logger.log(Level.INFO, "Show attempt lanvitec: prebid in progress")
                }
                shown = showLanviTec(placement, activity)
            } else {
                val mediatorJob = mediatorJob
                if (mediatorJob != null && mediatorJob.isActive && settings.isMediatorEnabled()) {
                    if (log.isEnabled) {
                        log.logger.log(Level.INFO, "Show attempt lanvitec: mediator in progress")
                    }
                    shown = showLanviTec(placement, activity)
                } else if (loading && settings.isPostBidEnabled()) {
                    if (log.isEnabled) {
                        log.logger.log(Level.INFO, "Show attempt lanvitec: postbid in progress")
                    }
                    shown = showLanviTec(placement, activity)
                } else {
                    try {
                        // May throw the mediator's stop exception, which the catch below turns
                        // into a promo attempt.
                        forceStopMediator(stopPrebid = false, stopCache = true)
                        val ad = getCurrentAd()
                        if (log.isEnabled) {
                            log.logger.log(Level.INFO, "Show attempt ad: ${ad?.impressionData?.network}")
                        }
                        if (ad != null && ad.show(activity, placement)) {
                            // After a successful show the promo is destroyed, so the next fallback
                            // builds a fresh one from the next campaign.
                            reporter.clear()
                            setLanviTecAd(null)
                            AdsScopes.adsScope.launch {
                                showEvents.emit(ad.impressionData)
                            }
                        } else {
                            if (log.isEnabled) {
                                log.logger.log(Level.INFO, "Show attempt lanvitec: failed to show ad")
                            }
                            // If the ad is missing or fails to show, it is dropped and the promo
                            // is tried. If that fails too, a retry is scheduled with the
                            // cacheTimer timeout.
                            setCurrentAd(null)
                            shown = showLanviTec(placement, activity)
                            if (!shown) {
                                scheduleCache(true)
                            }
                        }
                    } catch (e: Exception) {
                        shown = showLanviTec(placement, activity)
                    }
                }
            }
            return shown
        }

        if (isMainThread()) {
            // Any exception from showNow counts as not shown.
            return runCatching { showNow() }.getOrDefault(false)
        }
        // showing has to happen on the main thread, the caller waits for the result
        val latch = CountDownLatch(1)
        var result = false
        Handler(Looper.getMainLooper()).post {
            // If showNow throws, `result` stays false, but the latch is still released.
            runCatching { showNow() }.onSuccess { result = it }
            latch.countDown()
        }
        try {
            latch.await()
        } catch (e: InterruptedException) {
            // The interrupt flag is restored, and the method returns whatever `result` holds at
            // that moment, which is false if the posted block has not run yet.
            Thread.currentThread().interrupt()
        }
        return result
    }

    /**
     * The previous promo is destroyed before the new one is stored. The new promo's states go to
     * callbackTracker, so each one also triggers reportState.
     */
    fun setLanviTecAd(lanviTec: LanviTecRewarded?) {
        lanviTecAd?.destroy()
        lanviTecAd = lanviTec
        if (lanviTec == null) return
        lanviTec.states.onEach { state ->
            callbackTracker.callbacks.emit(state)
        }.launchIn(AdsScopes.mainScope)
    }

    private fun handleAdCallback(rewarded: Rewarded, state: Int) {
        callbackTracker.callbacks.tryEmit(state)
    }

    /**
     * If both are showing, the loaded ad wins over the promo, because it comes first in the list.
     */
    override fun getShowingImpressionData(): ImpressionData? {
        return listOf(getCurrentAd(), lanviTecAd)
            .firstOrNull { it != null && it.isShowing }
            ?.impressionData
    }

    override fun observeLoading(): Flow<Boolean> {
        return loadingStatesFlow
    }

    override fun observeCallbacks(): Flow<Int> {
        return callbackTracker.callbacks.asSharedFlow()
    }

    override fun disableAd() {
        config.setEnabled(false)
    }

    override fun observeShownImpressions(): SharedFlow<ImpressionData> {
        return showEventsFlow
    }

    /**
     * Does nothing if a promo already exists or the init delay is active. Otherwise it builds a
     * promo for the next campaign with zero revenue, using the current impression id and both
     * timestamps set to now.
     */
    fun createLanviTecAd() {
        if (lanviTecAd != null) return

        if (initDelayController.state.value.status == DelayStatus.Active) return

        val impressionId = reporter.impressionId
        val factory = impressionTracker.lanviTecFactory
        val clock = factory.clock
        val campaign = factory.campaignProvider.nextCampaign()
        // With no campaign available, `lanviTecAd` is set to `null`, so `showLanviTec` then
        // returns false.
        val lanviTec = if (campaign == null) {
            null
        } else {
            LanviTecRewarded(
                ImpressionDataImpl(
                    adType = AdType.REWARDED,
                    impressionId = impressionId,
                    revenue = 0.0,
                    requestTimestamp = clock.now(),
                    impressionTimestamp = clock.now(),
                    network = AdNetwork.LanviTec,
                    creativeId = campaign.creativeId
                ),
                LanviTecStateHolder(),
                factory.sessionTracker,
                campaign
            )
        }
        if (lanviTec != null) {
            val log = RewardedLog.log
            if (log.isEnabled) {
                log.logger.log(Level.INFO, "LanviTec rewarded created.")
            }
        }
        // A null here has no effect on the field, which the guard above already proved null.
        setLanviTecAd(lanviTec)
    }

    /**
     * Runs once per cycle, because the first call clears `loading`. It emits false, logs the
     * attempt, cancels all stage jobs, then reports the outcome depending on whether an ad is
     * held.
     */
    @AnyThread
    fun finishLoadCycle(retry: Boolean) {
        if (!loading) return
        val log = RewardedLog.log
        if (log.isEnabled) {
            log.logger.log(Level.INFO, "Load cycle finished: ${reporter.impressionId}. EndOfCycle: $retry")
        }

        // The end of a cycle always reports `false`, regardless of when the launched coroutine
        // runs relative to the assignment below.
        AdsScopes.adsScope.launch {
            loadingStates.emit(false)
        }

        val attempt = attemptTracker.buildCycle()
        if (attempt == null) {
            if (log.isEnabled) {
                log.logger.log(Level.WARNING, "Can't log controller attempt: no data found")
            }
        } else {
            eventTracker.attemptLogger.log(attempt)
        }

        // The jobs are cancelled before `loading` is cleared, so no stage can start again between
        // these steps.
        prebidJob?.cancel()
        mediatorJob?.cancel()
        postBidJob?.cancel()
        loading = false

        // The success path sends "ad_rewarded_cached" with the time since cycleStartTime in
        // one-second steps, then resets cacheTimer. No retry is scheduled.
        val ad = getCurrentAd()
        if (ad != null) {
            val event = AnalyticsEvent.Builder("ad_rewarded_cached", false, false)
            eventTracker.paramsFiller.fill(event, ad.impressionData)
            event.addParam(
                timeBetween(eventTracker.cycleStartTime, eventTracker.clock.now(), TimeStep.STEP_1S),
                "time_1s"
            )
            event.build().send(eventTracker.analytics)
            cacheTimer.reset()
            return
        }
        // The failure path emits on loadFailures and sends "ad_rewarded_failed" with the
        // reporter's data.
        AdsScopes.adsScope.launch {
            loadFailures.emit(Unit)
        }
        val event = AnalyticsEvent.Builder("ad_rewarded_failed", false, false)
        eventTracker.paramsFiller.fill(event, null)
        reporter.fillEvent(event)
        event.build().send(eventTracker.analytics)

        // Only a retry-flagged failure notifies the floor policy. scheduleCache then picks the
        // retry delay: cacheTimer when retry is true, otherwise the floor policy's timeout.
        if (retry) {
            priceFloorPolicy.onCycleFailed()
        }
        scheduleCache(retry)
    }

    fun getCurrentAd(): Rewarded? = adLoader.ad

    @MainThread
    fun loadMediator(prebidAd: Rewarded?) {
        if (!loading) return

        val log = RewardedLog.log
        if (log.isEnabled) {
            log.logger.log(Level.FINE, "Load Mediator block (PreBid result $prebidAd)")
        }

        AdsScopes.adsScope.launch {
            loadingStates.emit(loading)
        }

        if (!mediator.isReady()) {
            attemptTracker.startAttempt(AdProvider.MEDIATOR)
            if (log.isEnabled) {
                log.logger.log(Level.INFO, "Mediator disabled or not ready")
            }
            attemptTracker.finish(provider = AdProvider.MEDIATOR, error = "Mediator not initialized.")
            // Resolving a Failure still lets a prebid ad win, because the resolver sees both.
            processMediatorResult(LoadResult.Failure("Mediator not initialized."), prebidAd, false, false)
            return
        }
        // The last argument, true, tells processMediatorResult this is the reuse path.
        val cacheResult = adLoader.peek()
        if (cacheResult != null) {
            attemptTracker.startAttempt(AdProvider.MEDIATOR)
            if (log.isEnabled) {
                log.logger.log(
                    Level.INFO,
                    "Previously loaded mediator ad is available, reusing it (count = ${cacheResult.count})"
                )
            }
            attemptTracker.finish(
                provider = AdProvider.MEDIATOR,
                impressionData = cacheResult.ad.impressionData,
                requestId = cacheResult.requestId,
                cacheEntry = cacheResult,
                lineItem = cacheResult.ad.impressionData.lineItem,
                creativeId = cacheResult.ad.impressionData.creativeId
            )
            val cacheAd = cacheResult.ad
            val revenue = cacheAd.impressionData.revenue
            processMediatorResult(
                LoadResult.Success(cacheAd, cacheResult.waterfallInfo, PriceFloor(revenue)),
                prebidAd,
                false,
                true
            )
            return
        }
        val price: Double
        if (prebid.priceConfig.isEnabled()) {
            val winnerData = prebidAd?.impressionData
            val prebidPrice: Double
            if (winnerData != null) {
                prebidPrice = winnerData.revenue
                if (log.isEnabled) {
                    log.logger.log(Level.INFO, "[PREBID][RESULT][SUCCESS] use winner price $prebidPrice")
                }
            } else {
                prebidPrice = prebid.priceConfig.minPrice()
                if (log.isEnabled) {
                    log.logger.log(Level.INFO, "[PREBID][RESULT][FAILED] use min price $prebidPrice")
                }
            }
            // The prebid price is raised by priceStepPercent. For example, a winner revenue of 2.0
            // and a step of 10 give (0.10 + 1) * 2.0 = 2.2. Without a winner, minPrice is raised
            // the same way, and with price config off the floor is 0.0.
            price = (settings.prebidConfig().priceStepPercent / 100.0 + 1) * prebidPrice
            if (log.isEnabled) {
                log.logger.log(
                    Level.INFO,
                    "[PREBID][RESULT][COMPUTE] $prebidPrice * (1 + ${settings.prebidConfig().priceStepPercent} / 100.0) = $price"
                )
            }
        } else {
            price = 0.0
        }
        // Runs in adsScope, so processMediatorResult and the stages after it start off the main
        // thread on this path.
        mediatorJob = AdsScopes.adsScope.launch {
            processMediatorResult(mediator.load(price), prebidAd, false, false)
        }
    }

    /**
     * Final stage. isAuction is true after a winner, which then sets the floor, and false for a
     * floor-only retry after a mediator failure.
     */
    @MainThread
    fun loadPostBid(
        priceFloor: PriceFloor?,
        isAuction: Boolean,
        retry: Boolean
    ) {
        if (!loading) return

        val log = RewardedLog.log
        if (log.isEnabled) {
            log.logger.log(Level.FINE, "Load PostBid block with priceFloor: $priceFloor")
        }

        AdsScopes.adsScope.launch {
            loadingStates.emit(loading)
        }
        attemptTracker.startAttempt(AdProvider.POSTBID)
        // When postbid is off, the cycle ends at once with a "Provider disabled." error recorded.
        if (!postBid.isEnabled()) {
            if (log.isEnabled) {
                log.logger.log(Level.INFO, "PostBid disabled")
            }
            val error = ErrorCode.INTERNAL_ERROR
            completePostBid(errorMessage = "Provider disabled.", retry = retry)
            return
        }
        postBidJob = AdsScopes.mainScope.launch {
            val result = postBid.load(priceFloor, isAuction)
            val success = result as? AuctionResult2.Success
            if (success != null) {
                // The winner is stored before completePostBid, so finishLoadCycle sees it and
                // takes the cached path.
                setCurrentAd(success.ad)
            }
            completePostBid(success?.ad, success?.bidInfo, (result as? AuctionResult2.Fail)?.error, retry)
        }
    }

    /**
     * With a floor but no ad (mediator failure), the floor policy decides between a non-auction
     * postbid at that floor and ending the cycle. canRetry becomes the retry flag either way. With
     * an ad, or no floor, a postbid auction at the winner's revenue runs only when retry is false.
     * forceStopMediator, the caller that passes true, ends the cycle itself when an ad is held.
     */
    fun handlePriceFloor(ad: Rewarded?, priceFloor: PriceFloor?, retry: Boolean) {
        mediatorJob?.cancel()
        if (priceFloor != null && ad == null) {
            priceFloorPolicy.let {
                val canRetry = it.isEligible(priceFloor)
                if (it.isEligibleForNext(priceFloor)) {
                    loadPostBid(
                        priceFloor = priceFloor,
                        isAuction = false,
                        retry = canRetry
                    )
                } else {
                    finishLoadCycle(canRetry)
                }
            }
        } else {
            if (!retry) {
                loadPostBid(
                    priceFloor = ad?.impressionData?.let { data -> PriceFloor(data.revenue) },
                    isAuction = true,
                    retry = true
                )
            }
        }
    }

    /**
     * A prebid winner becomes the current ad at once, so it can be shown while later stages run.
     * The mediator stage follows in both the success and the fail case.
     */
    fun onPreBidResult(result: AuctionResult2<Rewarded>) {
        prebidJob?.cancel()
        val log = RewardedLog.log
        if (log.isEnabled) {
            log.logger.log(Level.INFO, "PreBid finished with $result")
        }
        val success = when (result) {
            is AuctionResult2.Success -> {
                val winner = result.ad
                setCurrentAd(winner)
                if (log.isEnabled) {
                    log.logger.log(Level.INFO, "PreBid winner price: ${winner.impressionData.revenue}")
                }
                result
            }
            is AuctionResult2.Fail -> {
                if (log.isEnabled) {
                    log.logger.log(Level.INFO, "PreBid auction failed with error: ${result.error}")
                }
                null
            }
        }
        attemptTracker.finish(
            provider = AdProvider.PREBID,
            impressionData = success?.ad?.impressionData,
            error = (result as? AuctionResult2.Fail)?.error,
            cacheEntry = success?.bidInfo,
            lineItem = success?.ad?.impressionData?.lineItem,
            creativeId = success?.ad?.impressionData?.creativeId
        )
        loadMediator(success?.ad)
    }

    /**
     * Does not check the enable switches, network, activity or init delay as showAd does, so true
     * here does not guarantee a show.
     */
    override fun canShow(placement: String): Boolean {
        return (getCurrentAd() != null || lanviTecAd != null) &&
                settings.isPlacementEnabled(placement)
    }

    /**
     * retry is forwarded to handlePriceFloor. isRewarded is true only on loadMediator's reuse
     * path.
     */
    fun processMediatorResult(
        result: ProviderResult<*>,
        prebidAd: Rewarded?,
        retry: Boolean,
        isRewarded: Boolean
    ) {
        val log = RewardedLog.log
        if (log.isEnabled) {
            log.logger.log(Level.CONFIG, "Process mediator result: $result & prebid: $prebidAd")
        }
        val waterfallInfo = result.waterfallInfo()
        if (waterfallInfo != null) {
            eventTracker.logWaterfall(waterfallInfo)
        }
        // Result kinds other than Success and Failure are passed as null, so the resolver then
        // decides on the prebid ad alone.
        val mediatorResult =
            if (result is ProviderResult.Success || result is ProviderResult.Failure) result else null
        val resolved = resultResolver.resolve(prebidAd, mediatorResult)

        if (resolved.isSuccess) {
            val winner = resolved.getOrThrow()
            // A prebid winner is stored as the current ad. On the reuse path, the cached ad is put
            // back only if reuse is enabled. A fresh mediator winner is stored with its request
            // id, waterfall and floor data, and published on currentAdState.
            if (winner == prebidAd) {
                setCurrentAd(winner)
            } else if (isRewarded) {
                if (adLoader.settingsProvider.settings().isReuseEnabled()) {
                    adLoader.setAd(adLoader.cachedAd, true)
                }
            } else {
                val floorData = reporter.customFloorData
                adLoader.setAd(winner, false)
                adLoader.requestId = winner.impressionData.requestId
                adLoader.waterfallInfo = result.waterfallInfo()
                adLoader.customFloorData = floorData
                currentAdState.value = winner.impressionData
            }
            handlePriceFloor(winner, PriceFloor(winner.impressionData.revenue), retry)
        }

        // On failure the policy is told, and the reporter's custom floor (which may be null)
        // drives handlePriceFloor with no ad.
        if (resolved.exceptionOrNull() != null) {
            priceFloorPolicy.onMediatorFailed()
            handlePriceFloor(null, reporter.customFloorData.priceFloor, retry)
        }
    }

    /**
     * retry true takes the next cacheTimer timeout, and false takes the floor policy's retry
     * timeout. After the delay, reportState starts a cycle only if its conditions still hold.
     */
    fun scheduleCache(retry: Boolean) {
        val timeout = (if (retry) cacheTimer else priceFloorPolicy.retryTimeout()).nextTimeout()
        val log = RewardedLog.log
        if (log.isEnabled) {
            log.logger.log(Level.FINE, "Schedule cache in: $timeout")
        }

        cacheJob = AdsScopes.adsScope.launch {
            delay(timeout)
            reportState("retry")
        }
    }

    /**
     * A null clears currentAdState before adLoader's ad is replaced. A non-null ad leaves that
     * flow as it was.
     */
    fun setCurrentAd(adInstance: Rewarded?) {
        if (adInstance == null) {
            currentAdState.value = null
        }
        adLoader.setAd(adInstance, false)
    }

    override fun enableAd() {
        config.setEnabled(true)
    }
}
