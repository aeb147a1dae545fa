/*
 * Decides whether an interstitial can be shown for a placement and shows it, either from a
 * load-cycle controller or from a LanviTec fallback ad kept in currentAd. Each controller is built
 * by createLoadCycles, which also launches collectors in scope: these reload on config, app-state,
 * connectivity and init-delay changes, and forward the controller's flows into this class's shared
 * flows. When the multi-placement part of the config changes, switchLoadCycles destroys the old
 * controller, cancels scope and builds a new one. showInterstitial runs the gates in isShowAllowed
 * and then falls back to LanviTec in several ways, reporting the outcome as analytics events.
 */
package interstitial

import android.app.Activity
import base.AdState
import base.BaseAdController
import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdType
import com.lorrafen.analytics.event.AnalyticsEvent as Event
import adslog.AdsLog
import controller.MultiPlacementLoadCycleController
import controller.SinglePlacementLoadCycleController
import lanvitec.LanviTecInterstitial
import lanvitec.LanviTecInterstitialCallback
import cycle.LoadCycle
import cycle.LoadCycleController
import cycle.LoadResult
import cycle.ShowResult
import di.InterstitialDependencies
import events.AdEvent
import impression.ImpressionData
import impression.ImpressionDataImpl
import impression.ImpressionId
import initdelay.InitDelayEvent
import initdelay.InitDelayStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import loadinfo.AdLoadInfo
import log.InterstitialLog
import logging.Logger2 as BaseLog
import ads.mediator.MediatorException
import ads.config2.MultiPlacementConfig
import app.scopes.AppScopes
import app.interstitial.InterstitialPlacementConfig as InterstitialConfig
import state.LoadState
import java.util.concurrent.TimeUnit

class InterstitialControllerImpl(
    private val dependencies: InterstitialDependencies
) : BaseAdController {

    private val config = dependencies.settings
    private val lanviTec = dependencies.lanviTec
    private val requestReporter = dependencies.analyticsData
    private val statsHolder = dependencies.statsHolder
    private val callbacks = dependencies.callbacks
    private val connectionManager = dependencies.connectionManager
    private val activityState = dependencies.activityState
    private val activityTracker = dependencies.activityTracker
    private val sessionState = dependencies.sessionState
    private val attemptLimiter = dependencies.attemptLimiter
    private val actionCounter = dependencies.actionCounter
    private val interDelayRepo = dependencies.interDelayRepo
    private val eventTracker = dependencies.eventTracker

    /**
     * Shows are emitted here from AppScopes.global rather than inline. Without a buffer, emit
     * suspends until every subscriber has received the value, and showInterstitial must not wait
     * for that.
     */
    private val showEvents = MutableSharedFlow<ImpressionData>()
    private val showResults: SharedFlow<ImpressionData> = showEvents

    /**
     * Fed by the controller's load-info flow in createLoadCycles and exposed through
     * getImpressionEvents.
     */
    private val clickEvents = MutableSharedFlow<AdLoadInfo>()
    private val impressionEvents: SharedFlow<AdLoadInfo> = clickEvents

    /**
     * The buffer of 16 lets the controller's ad events be forwarded without suspending the
     * collector while subscribers are slow.
     */
    private val closeEvents = MutableSharedFlow<AdEvent>(extraBufferCapacity = 16)
    val dismissEvents: SharedFlow<AdEvent> = closeEvents

    private val showDelay = dependencies.initDelayController

    /**
     * Created on first access, which is the first cached-impressions emission forwarded in
     * createLoadCycles. It holds the latest map per controller.
     */
    private val lazyFlowHolder = lazy { MutableStateFlow<Map<String, ImpressionData>>(emptyMap()) }

    /**
     * Passed to both controller kinds, so a controller built by a later switch shares the same
     * mutex.
     */
    private val lock = Mutex()

    /**
     * This is a var because switchLoadCycles cancels it and replaces it. Every collector launched
     * by createLoadCycles lives here, so cancelling it stops them all together.
     */
    private var scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    /**
     * Holds the LanviTec fallback ad. It is only replaced through setLanviTec, so the previous one
     * is destroyed first.
     */
    private var currentAd: Interstitial? = null

    /**
     * The initializer runs createLoadCycles, which reads scope, lock, config, showDelay and the
     * event flows. Those fields must therefore stay declared above this one.
     */
    private var loadCycles: LoadCycleController<Interstitial, InterstitialConfig, LoadState> =
        createLoadCycles(
            dependencies = dependencies,
            config = dependencies.config.getLoadConfig().getMultiPlacementConfig()
        )

    init {
        val initialConfig = dependencies.config
        showDelay.onEvent(InitDelayEvent.ConfigUpdated(initDelayConfig = initialConfig.getInitDelayConfig()))

        // getDelay is in milliseconds and is truncated to whole seconds: 45000 gives 45 and 1500
        // gives 1.
        sessionState.setInterDelaySeconds(TimeUnit.MILLISECONDS.toSeconds(initialConfig.getDelay()).toInt())
    }

    private val placementConfig: InterstitialConfig get() = config.configFlow.value

    //region Logic

    private suspend fun load(loadCycles: LoadCycleController<Interstitial, InterstitialConfig, LoadState>) {
        // The retry counter is reset on each load trigger, before the controller loads.
        eventTracker.getRetryCounter().reset()
        dependencies.loadTracker.onLoadStarted()
        val result = loadCycles.load()
        // A LanviTec ad is prepared only after a successful load, using that load's impression id.
        // canShow is asked with no placement here.
        if (result is LoadResult.Success && lanviTec.canShow(null)) {
            createLanviTec(result.impressionId)
        }
    }

    private suspend fun switchLoadCycles(
        dependencies: InterstitialDependencies,
        oldConfig: MultiPlacementConfig,
        newConfig: MultiPlacementConfig
    ) {
        if (oldConfig == newConfig) {
            InterstitialLog.i { "LoadCycleController switch is not needed: multi placement configs are identical" }
            return
        }
        InterstitialLog.i { "LoadCycleController switch" }
        // The old controller is destroyed before its scope is cancelled. The lines after cancel
        // contain no suspension point, so they still run even though this call itself runs inside
        // the cancelled scope.
        loadCycles.destroy()
        scope.cancel()
        // The new scope must be assigned before createLoadCycles, because that method launches its
        // collectors into the scope field.
        scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
        loadCycles = createLoadCycles(dependencies, newConfig)
    }

    override fun isCached(placement: String): Boolean {
        // && binds tighter than ||. The result is true either when the placement is enabled and
        // cached by the controller, or when a LanviTec ad exists and may be shown there.
        return placementConfig.isPlacementEnabled(placement) && loadCycles.isCached(placement) ||
                currentAd != null && lanviTec.canShow(placement)
    }

    override fun getShowingImpressionData(): ImpressionData? {
        // Appends currentAd, which may be null, to the controller's ads and takes the first one
        // that is showing, so controller ads win over the fallback.
        return (loadCycles.getAds() + currentAd)
            .firstOrNull { ad ->
                ad != null && ad.isShowing()
            }
            ?.getImpressionData()
    }

    override fun getImpressionEvents(): Flow<AdLoadInfo> {
        return impressionEvents
    }

    override fun getCallbacksState(): Flow<Int> {
        return callbacks.callbackFlow
    }

    override fun getShowResults(): SharedFlow<ImpressionData> {
        return showResults
    }

    /**
     * Checks whether an Interstitial Ad (or a LanviTec one) can be shown for [placement] right now.
     */
    override fun isReadyToShow(placement: String): Boolean {
        // Without a cached controller ad, readiness depends on an idle LanviTec ad that canShow
        // accepts for this placement.
        if (!loadCycles.isCached(placement)) {
            val ad = currentAd
            if (ad == null || ad.isShowing() || !lanviTec.canShow(placement)) {
                return false
            }
        }
        // Uses AdsLog and a no-op onFail, so a readiness check never records a blocked-show event.
        // It needs currentActivity, while showInterstitial needs resumedActivity.
        return activityTracker.currentActivity != null &&
                isShowAllowed(placement, AdsLog) { _, _ -> }
    }

    /**
     * Updates the inter delay in the background.
     */
    override fun updateInterDelay() {
        AppScopes.global.launch {
            interDelayRepo.update()
        }
    }

    /**
     * Call immediately from [placement] code if you want to show Interstitial Ad at that moment
     * @param placement Placement id where Interstitial Ad is going to be used
     * @return `true` if the ad was shown
     */
    override fun showInterstitial(placement: String): Boolean {
        val analytics = requestReporter.analytics
        val commonInfo = requestReporter.commonInfo

        InterstitialLog.i { "Show attempt ($placement)" }

        // Only gates that call onFail are tracked as blocked shows. The server, local and network
        // checks just log and return false.
        if (!isShowAllowed(placement, InterstitialLog) { issue, delay ->
                eventTracker.trackShowBlocked(placement, issue, delay)
            }
        ) {
            return false
        }

        // The request event is sent only after all gates pass. A failure after this point sends
        // the matching failed event with an issue.
        val param = Event.Builder("ad_interstitial_needed", false, false)
        commonInfo.fillParams(param, null)
        param.put(placement, "placement")
        param.build().send(analytics)

        val context = activityTracker.resumedActivity
        // Each branch yields either "success" or an issue string, and that string alone decides
        // the return value and the failure event.
        val message: String = when {
            context == null -> {
                InterstitialLog.i { "Show attempt failed($placement): no resumed activity." }
                "background"
            }
            // Only controller ads are checked here. A showing LanviTec ad is not caught by this
            // branch.
            loadCycles.getAds().any { it.isShowing() } -> {
                InterstitialLog.w { "Show attempt failed($placement): already showing." }
                "showing"
            }
            else -> {
                val loadCycle = loadCycles.getLoadCycle(placement)
                if (loadCycle == null) {
                    InterstitialLog.i { "Show attempt failed($placement): no load cycle" }
                    "no_fill"
                } else if (loadCycle.isMediatorInProgress() && placementConfig.isWaitMediatorEnabled()) {
                    InterstitialLog.i { "Show attempt failed($placement): wait mediator" }
                    "no_fill"
                } else if (loadCycle.isLoading() && placementConfig.isWaitPostbidEnabled()) {
                    // During a postbid load, a LanviTec ad is tried only if one was already
                    // prepared. Otherwise the issue comes from the cycle's current load state.
                    if (currentAd != null) {
                        InterstitialLog.i { "Show attempt lanvitec: postbid in progress" }
                        tryShowLanviTec(placement, loadCycle, context, "wait_postbid")
                    } else {
                        InterstitialLog.i { "Show attempt failed($placement): load in progress" }
                        loadCycle.getState().issue
                    }
                } else {
                    try {
                        val result = loadCycle.show(context, placement)
                        if (result is ShowResult.Success) {
                            // Records that a first show happened, which turns off the
                            // level-attempt gate in isShowAllowed for later attempts.
                            sessionState.firstShowPassed().set(true)

                            actionCounter.onShow()

                            // A controller ad was shown, so any prepared LanviTec ad is destroyed
                            // and cleared.
                            setLanviTec(null)

                            AppScopes.global.launch {
                                showEvents.emit(result.impressionData)
                            }
                            "success"
                        } else {
                            InterstitialLog.i { "Show attempt lanvitec: failed to show ad" }
                            tryShowLanviTec(placement, loadCycle, context, "no_fill")
                        }
                    } catch (error: MediatorException.LoadFailedException) {
                        InterstitialLog.i { "Show attempt lanvitec: mediator bidding in progress" }
                        tryShowLanviTec(placement, loadCycle, context, "loading_bidding")
                    } catch (error: MediatorException.NotReadyException) {
                        InterstitialLog.i { "Show attempt lanvitec: mediator main in progress" }
                        tryShowLanviTec(placement, loadCycle, context, "loading_mediator")
                    } catch (error: Exception) {
                        "no_fill"
                    }
                }
            }
        }

        return if (message == "success") {
            true
        } else {
            val failParam = Event.Builder("ad_interstitial_needed_failed", false, false)
            commonInfo.fillParams(failParam, null)
            failParam.put(placement, "placement")
            failParam.put(message, "issue")
            failParam.build().send(analytics)
            false
        }
    }

    /**
     * Check is current Interstitial is not blocked by disabled or limited state.
     * @param placement - where Interstitial Ad is going to be used. Used to check if
     * interstitial is disabled by config.
     * @param onFail - receives the issue and, for the inter delay limit, the delay.
     *
     * @return `true` if enough conditions to show interstitial for [placement].
     */
    private fun isShowAllowed(
        placement: String,
        log: BaseLog,
        onFail: (issue: String, delay: Long?) -> Unit
    ): Boolean {
        // Checks run in order and the first failure wins. For example, with init delay in progress
        // and the placement disabled, the reported issue is init_delay.
        if (!config.isEnabledOnServer.get()) {
            log.i { "Show attempt failed: disabled on server." }
            return false
        } else if (!config.isEnabledLocally.get()) {
            log.i { "Show attempt failed: disabled locally." }
            return false
        } else if (!placementConfig.isOfflineShowEnabled() && !connectionManager.isNetworkAvailable()) {
            // Check internet connection, skip if showing offline is allowed
            log.i { "Show attempt failed: network is not available" }
            return false
        }
        // Verify that init delay was completed
        if (showDelay.state.value.status == InitDelayStatus.InProgress) {
            log.i { "Show attempt failed: limited by init delay." }
            onFail("init_delay", null)
            return false
        }
        // Verify that enough time since previous InterstitialAd has passed
        if (System.currentTimeMillis() - statsHolder.lastShowTime.get() < placementConfig.getDelay()) {
            log.i { "Show attempt failed: limited by interstitial." }
            onFail("inter_time", placementConfig.getDelay())
            return false
        }
        // Verify is placement is not disabled
        if (!placementConfig.isPlacementEnabled(placement)) {
            log.i { "Show attempt failed: placement $placement disabled." }
            onFail("placement_disabled", null)
            return false
        }
        // Verify that enough user actions have passed since the previous show
        val actionTracker = actionCounter.actionTracker
        // A limit of 0 or less turns this gate off, and so does a null usedActionCount. Example:
        // limit 3, count 10, used 8 gives 2 < 3, which blocks.
        if (actionCounter.limit > 0) {
            val usedActionCount = actionCounter.usedActionCount
            if (usedActionCount != null && actionTracker.counter.count - usedActionCount < actionCounter.limit) {
                InterstitialLog.d {
                    "Show attempt failed: user action not passed, userActionCount=" + actionTracker.counter.count +
                            ", usedActionCount=" + usedActionCount + ", limit=" + actionCounter.limit
                }
                log.i { "Show attempt failed: limited by user action count." }
                onFail("action_delay", null)
                return false
            }
        }
        // Verify that level attempt is reached
        if (!sessionState.firstShowPassed().get()) {
            val levelConfig = attemptLimiter.config
            if (levelConfig.getLevelAttempt() > 0) {
                val levelAttempt = attemptLimiter.levelProvider.gameData.settings.levelAttempt().get()
                val configLevelAttempt = levelConfig.getLevelAttempt()
                val firstPlacements = levelConfig.firstPlacements
                // Example with a config value of 3: client attempt 2 blocks. Attempt 3 blocks if
                // firstPlacements is empty or lacks the placement, and passes if it contains it.
                // Attempt 4 passes.
                if (levelAttempt < configLevelAttempt) {
                    InterstitialLog.d {
                        "Show attempt failed: first show not passed, limit not reached, clientLevelAttempt=" +
                                levelAttempt + ", configLevelAttempt=" + configLevelAttempt
                    }
                } else if (levelAttempt == configLevelAttempt && firstPlacements.isEmpty()) {
                    InterstitialLog.d {
                        "Show attempt failed: first show not passed, limit reached, but firstPlacements is empty, placement=$placement"
                    }
                } else {
                    if (levelAttempt != configLevelAttempt || firstPlacements.contains(placement)) {
                        // Returning true here skips nothing, since this is the last gate.
                        return true
                    }
                    InterstitialLog.d {
                        "Show attempt failed: first show not passed, limit reached, but placement is not first, placement=" +
                                placement + ", firstPlacements=" + firstPlacements
                    }
                }
                log.i { "Show attempt failed: blocked by level attempt" }
                onFail("level_attempt", null)
                return false
            }
        }

        return true
    }

    private fun createLanviTec(impressionId: ImpressionId) {
        // Nothing is created while an ad already exists or while init delay is in progress.
        if (currentAd == null && showDelay.state.value.status != InitDelayStatus.InProgress) {
            val lanviTecDi = lanviTec.di
            val clock = lanviTecDi.clock
            // The ad is built only when a campaign is available. Its impression data records zero
            // revenue, the LanviTec network and the campaign's creative id.
            val ad = lanviTecDi.campaignProvider.getCampaign()
                ?.let { campaign ->
                    val status = ImpressionDataImpl(
                        adType = AdType.INTERSTITIAL,
                        impressionId = impressionId,
                        revenue = 0.0,
                        requestTimestamp = clock.now(),
                        impressionTimestamp = clock.now(),
                        network = AdNetwork.LanviTec,
                        creativeId = campaign.getCreativeId()
                    )

                    LanviTecInterstitial(status, LanviTecInterstitialCallback(), campaign)
                }

            ad?.let {
                InterstitialLog.i { "LanviTec interstitial created." }
            }

            // setLanviTec is also called with null when no campaign is available, which keeps
            // currentAd null.
            setLanviTec(ad)
        }
    }

    //endregion

    //region Interaction

    override fun disable() {
        config.setEnabledLocally(false)
    }

    override fun enable() {
        config.setEnabledLocally(true)
    }

    //endregion

    //region Cycle

    private fun createLoadCycles(
        dependencies: InterstitialDependencies,
        config: MultiPlacementConfig
    ): LoadCycleController<Interstitial, InterstitialConfig, LoadState> {
        // The enabled flag on the multi-placement config chooses between the multi-placement
        // controller and the single-placement one built from its ad unit list.
        val loadCycles: LoadCycleController<Interstitial, InterstitialConfig, LoadState> = if (config.isEnabled) {
            MultiPlacementLoadCycleController(
                dependencies = dependencies,
                config = config,
                lock = lock
            )
        } else {
            SinglePlacementLoadCycleController(
                dependencies = dependencies,
                schedulerList = config.adUnitList,
                lock = lock
            )
        }

        // this.config is needed because the parameter named config shadows the field.
        val configFlow = this.config.configFlow

        // Any of these changes triggers a new load attempt
        merge(
            configFlow.map { },
            activityState.observeAppState(true).map { },
            connectionManager.state.drop(1).map { },
            showDelay.state.map { }
        )
            .onEach { load(loadCycles) }
            .launchIn(scope)

        // The app-state flow is collected a second time so the controller is told about every
        // app-state change, separately from the reload.
        merge(activityState.observeAppState(true).map { })
            .onEach { loadCycles.onAppStateChanged() }
            .launchIn(scope)

        merge(configFlow.map { it.getLoadConfig().getMultiPlacementConfig() })
            .onEach { newConfig ->
                switchLoadCycles(this.dependencies, loadCycles.multiPlacementConfig, newConfig)
            }
            .launchIn(scope)

        // Every callback-state emission triggers a background inter delay update.
        callbacks.callbackFlow
            .map { }
            .onEach { updateInterDelay() }
            .launchIn(scope)

        loadCycles.getCachedImpressionsFlow()
            .onEach(lazyFlowHolder.value::emit)
            .launchIn(scope)

        loadCycles.getAdEventFlow()
            .onEach(closeEvents::emit)
            .launchIn(scope)

        loadCycles.getLoadInfoFlow()
            .onEach(clickEvents::emit)
            .launchIn(scope)

        return loadCycles
    }

    private fun setLanviTec(ad: LanviTecInterstitial?) {
        // The previous ad is destroyed before it is replaced, including when the new value is
        // null.
        currentAd?.destroy()
        currentAd = ad
        if (ad == null) {
            return
        }

        // The collector runs in AppScopes.global, so it is not stopped when scope is cancelled
        // during a controller switch.
        ad.stateFlow
            .onEach { state ->
                if (state == AdState.CLOSED) {
                    // A closed ad is destroyed and cleared, so a later successful load can create
                    // a new one.
                    setLanviTec(null)
                }
            }
            .launchIn(AppScopes.global)
    }

    //endregion

    //region Events

    private fun tryShowLanviTec(
        placement: String,
        loadCycle: LoadCycle<Interstitial, InterstitialConfig, LoadState>,
        activity: Activity,
        issue: String
    ): String {
        // Returns "success" only when the LanviTec ad actually shows. Otherwise the caller's issue
        // is returned, unless the load cycle has left IDLE.
        if (lanviTec.canShow(placement)) {
            // createLanviTec does nothing if an ad already exists, so an existing ad is shown
            // rather than replaced.
            createLanviTec(loadCycle.getImpressionId())
            val ad = currentAd
            if (ad != null && ad.show(activity, placement)) {
                AppScopes.global.launch {
                    // Emitted from AppScopes.global for the same reason as a controller show, so
                    // the caller never waits on subscribers.
                    showEvents.emit(ad.getImpressionData())
                }
                return "success"
            }
            InterstitialLog.i { "Show attempt failed: lanvitec show failed" }
            if (loadCycle.getState() != LoadState.IDLE) {
                // A non-IDLE load state reports its own issue instead of the caller's. For
                // example, a cycle still loading yields its loading issue rather than no_fill.
                return loadCycle.getState().issue
            }
        } else {
            InterstitialLog.i { "Show attempt failed: not cached & LanviTec conditions are not met" }
        }
        return issue
    }

    //endregion
}
