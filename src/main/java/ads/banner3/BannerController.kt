/*
 * Manages one banner view. It decides when a banner may be shown, creates or reuses the view on
 * the main thread, and runs two load cycles: the main ad cycle and a precache post-bid cycle.
 * showBanner, resumeBanner, pauseBanner and hideBanner set the shown and active flags, and canLoad
 * requires both before any load can start. The show timer or the refresh timer triggers a swap,
 * which picks the ready cycle with the better price, emits its impression on the results flow and
 * schedules the next delayed loads. Streams for connectivity, the enable switch, mediator init,
 * foreground state and the show-delay feature restart loading or hide the banner.
 */
package ads.banner3

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.MainThread
import androidx.annotation.Px
import app.scopes.AppScopes
import app.flow2.AppDispatchers
import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdProvider
import com.lorrafen.ads.AdType
import com.lorrafen.analytics.event.AnalyticsEvent
import ads.banner.BannerContainer2
import ads.banner.BannerContainerSnapshot
import ads.banner.BannerLayoutCallback
import ads.banner.BannerLoaderConfig
import ads.banner.UploaderDependencies
import ads.banner.VisibilityState
import ads.banner3.BannerController
import ads.banner.config.BannerConfig
import ads.banner.cycle.BannerLoadCycle
import ads.banner.cycle.SwapResult
import ads.banner.di.BannerControllerDependencies
import ads.banner.BannerEvent
import bannerlog.BannerLog
import ads.banner.size.AdaptiveConfig
import ads.banner2.BannerAnalyticsTracker
import ads.delay.AdShowDelayFeature
import ads.delay.DelayStatus
import ads.delay.ShowDelayConfig
import ads.delay.isDelayEnabled
import ads.utils.ApplicationTracker
import ads.utils.ThreadUtils
import ads.applovin.config.AdUnitType
import app.ads.timers.OneTimeTimer
import app.ads.timers.PausableTimer
import app.utils.Clock
import connectivity.ConnectionManager
import app.coroutine.CoroutineScopeProvider
import app.coroutine.MainThreadRunner
import app.session.SessionTracker
import app.mirevel.ClientEnableController
import app.mirevel.RetryTimeout
import app.banner.mediator.BannerMediatorProxy
import app.events.EventBus
import app.metrics2.NoFill
import app.stats.LoadAttemptCounter
import app.threads.ThreadLimiter
import lifecycle.ActivityTracker
import impression.ImpressionData
import floor.CustomFloorImpl
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean
import java.util.logging.Level

/**
 * Implements both the layout callback and the controller interface. The companion functions take
 * this controller as an argument and read and write its private fields directly.
 */
class BannerControllerImpl(
    params: BannerControllerDependencies
) : BannerLayoutCallback, BannerController {

    private val applicationTracker: ApplicationTracker = params.application
    private val activityTracker: ActivityTracker = params.activityTracker
    private val sessionTracker: SessionTracker = params.sessionTracker
    private val connectionManager: ConnectionManager = params.connectionManager
    private val mediator: BannerMediatorProxy = params.mediator
    private val eventBus: EventBus = params.eventBus
    private val viewBus: EventBus = params.viewBus
    private val analyticsTracker: BannerAnalyticsTracker = params.analyticsTracker
    /**
     * Gives the retry timeout when scheduleRetry is called with fromCache set to true.
     */
    internal val retryDelayProvider: RetryTimeout = params.retryDelayProvider
    /**
     * Holds separate server and client enable flags, and canLoad and loadBanner check both. When
     * its state stream changes to false, the init block hides the banner.
     */
    private val loadSwitch: ClientEnableController = params.loadSwitch
    /**
     * Its count is compared against the configured thread limit in startLoadCycle.
     */
    private val threadLimiter: ThreadLimiter = params.threadLimiter
    private val adaptiveConfig: AdaptiveConfig = params.adaptiveConfig
    /**
     * A non-null nextFloorCpm blocks precache post-bid loads. Its reporter gives the retry timeout
     * when scheduleRetry is called with fromCache set to false.
     */
    private val floorRepo: CustomFloorImpl = params.floorConfig
    private val appHolder: CoroutineScopeProvider = params.appHolder
    private val viewConfig: UploaderDependencies = params.viewConfig
    /**
     * Counted once for each ad-cycle start that passes every check in startLoadCycle, whether or
     * not the cycle actually starts.
     */
    internal val loadAttempts: LoadAttemptCounter = params.loadAttempts
    private val clock: Clock = params.clock
    private val initController: AdShowDelayFeature = params.initController
    private var bannerConfig: BannerConfig = params.bannerConfig
    /**
     * Both load cycles and scheduleRetry emit into this flow. While a slow subscriber has 16
     * undelivered events buffered, tryEmit returns false and the NoFill event is dropped.
     */
    private val cacheEvents = MutableSharedFlow<Any>(extraBufferCapacity = 16)
    private val cacheEventFlow: SharedFlow<Any> = cacheEvents.asSharedFlow()
    /**
     * The main cycle. It is the only one whose events getEvents exposes and the only one
     * startLoadCycle starts.
     */
    private val adCycle = BannerLoadCycle("[AdCycle]", params.adCycleFactory, this, cacheEvents)
    /**
     * The competing post-bid cycle, started only by startPrecachePostBid. It shares the same cache
     * event flow and callback target as adCycle.
     */
    private val precacheCycle = BannerLoadCycle("[PrecachePostBid]", params.precacheFactory, this, cacheEvents)
    /**
     * Set by loadBanner once all its checks pass, and cleared by hide. Only one show request can
     * be outstanding at a time.
     */
    private val showRequested = AtomicBoolean(false)
    /**
     * Set by showBanner and cleared by hideBanner. canLoad refuses to load while this is false.
     */
    private val shown = AtomicBoolean(false)
    /**
     * Set by resumeBanner and cleared by pauseBanner. It mirrors whether the refresh and show
     * timers run, and canLoad also requires it.
     */
    private val active = AtomicBoolean(false)
    /**
     * The single view owned by this controller; null means none exists or it was destroyed.
     * createBanner returns early while it is set, and destroyBanner sets it back to null.
     */
    private var bannerView: BannerContainer2? = null
    /**
     * Collects the activity-state stream for the activity that last showed the banner. It is
     * cancelled before a new collection starts and when the banner is destroyed.
     */
    private var swapJob: Job? = null
    /**
     * Weak, so the controller does not keep a destroyed activity alive. shouldReuse and the
     * mediator init handler treat a cleared reference as no activity.
     */
    private var activityRef: WeakReference<Activity> = WeakReference(null)
    /**
     * Chooses the refresh strategy. Its currentRate counts loads in the current session and feeds
     * selectStrategy.
     */
    private val refreshRate: RefreshStrategySelector

    init {
        // The strategy list must not be empty: first() throws NoSuchElementException on an empty
        // list, and that would fail construction.
        val strategies = bannerConfig.refreshStrategies()
        val selector = RefreshStrategySelector()
        selector.strategies = strategies
        selector.currentStrategy = strategies.first()
        // Every session state that reports active resets the load counter to 0 and selects a
        // strategy again. A new session therefore starts from the strategy chosen for zero loads.
        sessionTracker.sessionStateFlow()
            .filter { it.isActive }
            .onEach {
                selector.currentRate = 0
                selector.selectStrategy()
            }
            .launchIn(AppScopes.defaultScope)
        refreshRate = selector
    }

    /**
     * Only main-cycle events are exposed. Precache cycle events do not reach getEvents.
     */
    private val adCycleFlow: Flow<BannerEvent> = adCycle.events
    /**
     * Has no replay and no buffer, so late subscribers miss earlier swaps. The emits are launched
     * in a coroutine because emit suspends while subscribers are slow.
     */
    private val swapEvents = MutableSharedFlow<ImpressionData?>()
    private val swapEventFlow: SharedFlow<ImpressionData?> = swapEvents.asSharedFlow()
    /**
     * Bundles the swap callback, the current one-shot refresh timer (listener) and an active flag.
     * Pause and resume read that flag, and swapCycle reads it when it creates a timer.
     */
    private val swapTimer = RefreshState(::onSwapRequest)
    /**
     * Runs startLoadCycle after a delay. While its job is non-null, startLoadCycle refuses
     * immediate starts.
     */
    private val adCycleScheduler = DelayedLoadJob(applicationTracker, ::startLoadCycle, "[Delayed][AdCycle]")
    /**
     * Runs startPrecachePostBid after a delay. While its job is non-null, startPrecachePostBid
     * refuses immediate starts.
     */
    private val precacheScheduler = DelayedLoadJob(applicationTracker, ::startPrecachePostBid, "[Delayed][PrecachePostBid]")
    /**
     * Created by showBanner with the configured show timeout and fires requestSwap. pauseBanner
     * and resumeBanner pause and resume it, and hideBanner drops it.
     */
    private var showTimer: PausableTimer? = null
    /**
     * Price of the last main-cycle load, set in onBannerLoaded and reset to 0.0 whenever a new
     * main cycle starts.
     */
    private var lastPrice: Double = 0.0
    /**
     * Price of the ready precache entry, refreshed in onSwapRequest and reset to 0.0 whenever a
     * new precache cycle starts.
     */
    private var precachePrice: Double = 0.0

    init {
        // drop(1) skips the value the state flow already holds. Only a later change to true, such
        // as the network coming back, restarts both loads.
        connectionManager.state
            .drop(1)
            .filter { it }
            .onEach {
                startLoadCycle()
                startPrecachePostBid()
            }
            .launchIn(AppScopes.defaultScope)
        // drop(1) again skips the current value, so only a later switch to false hides the banner.
        // hide runs on the main dispatcher because it touches the view.
        loadSwitch.state
            .drop(1)
            .filter { !it }
            .onEach {
                withContext(AppDispatchers.main) {
                    hide()
                }
            }
            .launchIn(AppScopes.defaultScope)
        // startLoadCycle refuses to run until the mediator is initialized. This handler therefore
        // attaches any existing view to the mediator first, if its activity is still alive and the
        // mediator is not disabled, and then starts the main cycle.
        mediator.initEvents
            .onEach {
                if (BannerLog.isEnabled) {
                    BannerLog.logger.log(Level.FINE, "Mediator init detected")
                }
                val view = bannerView
                if (view != null) {
                    val activity = activityRef.get()
                    if (activity != null && !mediator.isDisabled()) {
                        mediator.show(activity, view)
                    }
                }
                startLoadCycle()
            }
            .launchIn(AppScopes.mainScope)
        // Foreground state 101 restarts both loads. Any other state does nothing here, and canLoad
        // rejects loads while the app is in the background.
        applicationTracker.observeForeground(true)
            .onEach { state ->
                if (state == 101) {
                    startLoadCycle()
                    startPrecachePostBid()
                }
            }
            .launchIn(AppScopes.defaultScope)
        // The delay is configured before isDelayEnabled is checked. When enabled, reaching
        // Finished starts both loads, because canLoad rejects every load while the status is
        // Active.
        initController.configure(ShowDelayConfig.Banner(bannerConfig.showDelay()))
        if (isDelayEnabled(initController)) {
            initController.state
                .onEach { state ->
                    if (state.status is DelayStatus.Finished) {
                        startLoadCycle()
                        startPrecachePostBid()
                    }
                }
                .launchIn(AppScopes.defaultScope)
        }
    }

    /**
     * Receives each loaded impression from onBannerLoaded.
     */
    private val impressionFlow: MutableStateFlow<ImpressionData?> = MutableStateFlow(null)

    /**
     * Returns the first impression held by any main-cycle entry, falls back to the precache
     * entries, and returns null when neither holds one.
     */
    override fun getCurrentAd(): ImpressionData? {
        return adCycle.cycles.values.firstNotNullOfOrNull { it.impressionData() }
            ?: precacheCycle.cycles.values.firstNotNullOfOrNull { it.impressionData() }
    }

    override fun getEvents(): Flow<BannerEvent> {
        return adCycleFlow
    }

    /**
     * getAndSet lets exactly one hide act on each show request; a second call logs and returns.
     * The reuse decision is made on the main thread: it keeps the view and only hides it, or
     * destroys it entirely.
     */
    override fun hide() {
        if (BannerLog.isEnabled) {
            BannerLog.logger.log(Level.INFO, "Hide attempt")
        }
        if (!showRequested.getAndSet(false)) {
            if (BannerLog.isEnabled) {
                BannerLog.logger.log(Level.CONFIG, "Hide attempt failed: already hidden")
            }
            return
        }
        if (ThreadUtils.isMainThread()) {
            if (shouldReuse()) {
                hideBanner()
            } else {
                destroyBanner(this)
            }
        } else {
            Handler(Looper.getMainLooper()).post {
                if (shouldReuse()) {
                    hideBanner()
                } else {
                    destroyBanner(this)
                }
            }
        }
    }

    /**
     * Checks in order: config flag, enable switch, an existing view, then a live, non-finishing
     * activity. The first failing check denies reuse.
     */
    private fun shouldReuse(): Boolean {
        if (!bannerConfig.reuseEnabled()) {
            if (BannerLog.isEnabled) {
                BannerLog.logger.log(Level.CONFIG, "Reuse denied: disabled in config")
            }
            return false
        }
        if (!loadSwitch.isEnabled()) {
            if (BannerLog.isEnabled) {
                BannerLog.logger.log(Level.CONFIG, "Reuse denied: banner disabled")
            }
            return false
        }
        if (bannerView == null) {
            if (BannerLog.isEnabled) {
                BannerLog.logger.log(Level.CONFIG, "Reuse denied: banner destroyed")
            }
            return false
        }
        val activity = activityRef.get()
        if (activity == null || activity.isFinishing) {
            if (BannerLog.isEnabled) {
                BannerLog.logger.log(Level.CONFIG, "Reuse denied: activity is finishing")
            }
            return false
        }
        if (BannerLog.isEnabled) {
            BannerLog.logger.log(Level.CONFIG, "Reuse allowed: all conditions are met")
        }
        return true
    }

    /**
     * Starts the post-bid cycle only if post-bid is enabled, canLoad passes, no delayed post-bid
     * load is pending, the main cycle has not finished and no custom floor requests are active.
     * The stored precache price is cleared only when the cycle actually starts.
     */
    fun startPrecachePostBid() {
        if (BannerLog.isEnabled) {
            BannerLog.logger.log(Level.INFO, "[PrecachePostBid] Load attempt")
        }
        if (!bannerConfig.postBid().enabled) {
            if (BannerLog.isEnabled) {
                BannerLog.logger.log(Level.INFO, "Load attempt failed: precache postBid disabled")
            }
            return
        }
        if (!canLoad()) {
            return
        }
        if (precacheScheduler.job != null) {
            if (BannerLog.isEnabled) {
                BannerLog.logger.log(Level.INFO, "Load attempt failed: delayed load in progress")
            }
            return
        }
        val value = adCycle.state()
        if (value.finished) {
            if (BannerLog.isEnabled) {
                BannerLog.logger.log(Level.INFO, "Load attempt failed: adCycle mediator finished")
            }
            return
        }
        val nextFloorCpm = floorRepo.nextFloorCpm.get()
        if (nextFloorCpm != null) {
            if (BannerLog.isEnabled) {
                BannerLog.logger.log(Level.INFO, "Load attempt failed: custom floor requests are active")
            }
            return
        }
        val key = buildAdUnitKey()
        val started = precacheCycle.start(key)
        if (started) {
            precachePrice = 0.0
        }
    }

    /**
     * Checks in order: server flag, client flag, shown, active, foreground, network, then the
     * show-delay status. The result is true only when the status is anything other than Active,
     * for example Finished.
     */
    fun canLoad(): Boolean {
        if (!loadSwitch.serverEnabled.get()) {
            if (BannerLog.isEnabled) {
                BannerLog.logger.log(Level.INFO, "Load attempt failed: disabled on server")
            }
            return false
        }
        if (!loadSwitch.clientEnabled.get()) {
            if (BannerLog.isEnabled) {
                BannerLog.logger.log(Level.INFO, "Load attempt failed: disabled locally")
            }
            return false
        }
        if (!shown.get()) {
            if (BannerLog.isEnabled) {
                BannerLog.logger.log(Level.INFO, "Load attempt failed: not showing")
            }
            return false
        }
        if (!active.get()) {
            if (BannerLog.isEnabled) {
                BannerLog.logger.log(Level.INFO, "Load attempt failed: not active")
            }
            return false
        }
        if (!applicationTracker.isForeground()) {
            if (BannerLog.isEnabled) {
                BannerLog.logger.log(Level.INFO, "Load attempt failed: app in background")
            }
            return false
        }
        if (!connectionManager.isNetworkAvailable()) {
            if (BannerLog.isEnabled) {
                BannerLog.logger.log(Level.INFO, "Load attempt failed: no connection")
            }
            return false
        }
        if (initController.state.value.status != DelayStatus.Active) {
            return true
        }
        if (BannerLog.isEnabled) {
            BannerLog.logger.log(Level.INFO, "Load attempt failed: banner init delay active")
        }
        return false
    }

    /**
     * The cast throws ClassCastException if the provider returns another config type. Returns null
     * when ad units are disabled. Otherwise returns the banner ad unit id joined to a suffix with
     * ';'. For CASCADE with names [a, b], the suffix is "a;b" and the key is "<id>;a;b".
     */
    fun buildAdUnitKey(): String? {
        val abm2Config = (appHolder.get() as CoroutineScopeProvider.ApplovinConfig).config
        val adUnits = abm2Config.adUnits()
        return if (!adUnits.isEnabled) {
            null
        } else {
            val adUnitId: String
            val suffix: String
            when (adUnits.type()) {
                AdUnitType.SINGLE -> {
                    adUnitId = abm2Config.banner().adUnitId
                    suffix = adUnits.placement()
                }

                AdUnitType.CASCADE -> {
                    adUnitId = abm2Config.banner().adUnitId
                    suffix = adUnits.names().joinToString(";")
                }

                AdUnitType.NIMBUS -> {
                    adUnitId = abm2Config.banner().adUnitId
                    suffix = adUnits.placement()
                }
            }
            "$adUnitId;$suffix"
        }
    }

    /**
     * Measures against the current activity, or the application when no activity is current. It
     * passes a null width, unlike getHeightFor, and loadBanner rejects any result of 0 or less.
     */
    @Px
    override fun getBannerHeight(): Int {
        val activity = activityTracker.currentActivity
        val application = activity ?: applicationTracker.application
        return adaptiveConfig.getHeight(application, (null as Int?))
    }

    override fun getResults(): SharedFlow<ImpressionData?> {
        return swapEventFlow
    }

    override fun getHeightFor(width: Int): Int {
        val activity = activityTracker.currentActivity
        val application = activity ?: applicationTracker.application
        return adaptiveConfig.getHeight(application, Integer.valueOf(width))
    }

    /**
     * Acts only if the banner is shown. Pausing first stops the refresh and show timers. Dropping
     * showTimer makes the next showBanner create a fresh one, and the view call is posted to the
     * main thread runner.
     */
    @MainThread
    fun hideBanner() {
        if (shown.getAndSet(false)) {
            pauseBanner()
            if (BannerLog.isEnabled) {
                BannerLog.logger.log(Level.INFO, "Hide banner view")
            }
            showTimer = null
            bannerView?.let { view ->
                MainThreadRunner.post { view.hide() }
            }
        }
    }

    /**
     * The checks run before showRequested is set, so a failed attempt never blocks a later one.
     * The view work runs on the main thread, inline or posted.
     */
    override fun loadBanner(
        placement: String,
        config: BannerLoaderConfig,
        margin: Int
    ) {
        if (BannerLog.isEnabled) {
            BannerLog.logger.log(Level.FINE, "Show attempt")
        }
        if (!loadSwitch.serverEnabled.get()) {
            if (BannerLog.isEnabled) {
                BannerLog.logger.log(Level.INFO, "Show attempt failed: disabled on server")
            }
            return
        }
        if (!loadSwitch.clientEnabled.get()) {
            if (BannerLog.isEnabled) {
                BannerLog.logger.log(Level.INFO, "Show attempt failed: disabled locally")
            }
            return
        }
        if (getBannerHeight() <= 0) {
            if (BannerLog.isEnabled) {
                BannerLog.logger.log(Level.SEVERE, "Show attempt failed: unsupported banner height")
            }
            return
        }
        if (!bannerConfig.isPlacementEnabled(placement)) {
            if (BannerLog.isEnabled) {
                BannerLog.logger.log(Level.INFO, "Show attempt failed: placement $placement disabled.")
            }
            return
        }
        // Looks only at activities in states 100, 101 or 102 that are not finishing.
        val activity = activityTracker.findActivity(intArrayOf(100, 101, 102)) { !it.isFinishing }
        if (activity == null) {
            if (BannerLog.isEnabled) {
                BannerLog.logger.log(Level.WARNING, "Show attempt failed: no valid activity found")
            }
            return
        }
        // Only the first request wins until hide clears the flag.
        if (showRequested.getAndSet(true)) {
            if (BannerLog.isEnabled) {
                BannerLog.logger.log(Level.INFO, "Show attempt failed: show already requested")
            }
            return
        }
        val action = Runnable {
            // Always points at the activity of the newest request, so later reuse checks and
            // mediator attachment use it.
            activityRef = WeakReference(activity)
            if (bannerView != null) {
                if (!bannerConfig.reuseEnabled()) {
                    if (BannerLog.isEnabled) {
                        BannerLog.logger.log(Level.CONFIG, "Reuse denied: disabled in config")
                    }
                    destroyBanner(this)
                } else {
                    // A snapshot holds the activity and container hashes, height, margin and
                    // loader config. The existing view is reused only if its own snapshot is equal
                    // in every field; otherwise it is destroyed and rebuilt.
                    val container = activity.findViewById<View>(android.R.id.content) as FrameLayout
                    val snapshot = BannerContainerSnapshot(
                        activity.hashCode(),
                        container.hashCode(),
                        getBannerHeight(),
                        margin,
                        config
                    )
                    val currentSnapshot = bannerView?.run {
                        BannerContainerSnapshot(getContext().hashCode(), this.container.hashCode(), height, this.margin, position)
                    }
                    if (snapshot == currentSnapshot) {
                        if (BannerLog.isEnabled) {
                            BannerLog.logger.log(Level.CONFIG, "Reuse allowed: all conditions are met")
                        }
                    } else {
                        if (BannerLog.isEnabled) {
                            BannerLog.logger.log(Level.CONFIG, "Reuse denied: show rules changed")
                        }
                        destroyBanner(this)
                    }
                }
            }
            // bannerView is non-null here only if reuse was accepted. For an already shown view,
            // showBanner returns at once.
            if (bannerView != null) {
                showBanner(placement)
            } else {
                createBanner(margin, activity, placement, config, this)
            }
            // Rebinds pause and resume to the state of this activity, replacing any earlier
            // collection.
            collectSwap(this, activity)
        }
        if (ThreadUtils.isMainThread()) {
            action.run()
        } else {
            Handler(Looper.getMainLooper()).post(action)
        }
    }

    /**
     * Besides canLoad, this requires an initialized mediator, no pending delayed load and no main
     * cycle already loading.
     */
    fun startLoadCycle() {
        if (BannerLog.isEnabled) {
            BannerLog.logger.log(Level.INFO, "[AdCycle] Load attempt")
        }
        if (canLoad()) {
            if (!mediator.isInitialized()) {
                if (BannerLog.isEnabled) {
                    BannerLog.logger.log(Level.INFO, "Load attempt failed: mediator not initialized")
                }
                return
            }
            if (adCycleScheduler.job != null) {
                if (BannerLog.isEnabled) {
                    BannerLog.logger.log(Level.INFO, "Load attempt failed: delayed load in progress")
                }
                return
            }
            val cycle = adCycle
            if (cycle.state().loading) {
                if (BannerLog.isEnabled) {
                    BannerLog.logger.log(Level.INFO, "Load attempt failed: another adCycle is loading")
                }
                return
            }
            // A null limit means no cap. With a limit of 3 and a count of 3, the load is refused
            // and a retry is scheduled through the cache retry timeout.
            val threadLimit = bannerConfig.getThreadLimit()
            if (threadLimit != null) {
                val currentCount = threadLimiter.count
                if (currentCount >= threadLimit) {
                    if (BannerLog.isEnabled) {
                        BannerLog.logger.log(Level.INFO, "Load attempt failed: limited by thread count [$currentCount]")
                    }
                    scheduleRetry(true)
                    return
                }
            }
            loadAttempts.onLoadAttempt()
            val key = buildAdUnitKey()
            val started = cycle.start(key)
            if (started) {
                lastPrice = 0.0
            }
        }
    }

    /**
     * Records the price used in the next swap comparison. Each load raises the session counter by
     * one, for example from 0 to 1 on the first load, and the strategy is chosen again from the
     * new count.
     */
    fun onBannerLoaded(adProvider: AdProvider, impressionData: ImpressionData) {
        lastPrice = impressionData.price
        if (BannerLog.isEnabled) {
            BannerLog.logger.log(Level.CONFIG, "[AdCycle] Banner loaded: $adProvider; price: $lastPrice")
        }
        val selector = refreshRate
        selector.currentRate++
        selector.selectStrategy()
        if (BannerLog.isEnabled) {
            BannerLog.logger.log(Level.CONFIG, "[RefreshRate] barrier count increased: ${selector.currentRate}")
        }
        impressionFlow.value = impressionData
    }

    /**
     * Emits NoFill and schedules a delayed main-cycle load. The precache retry is restarted after
     * the post-bid delay plus the same timeout: a delay of 2000 and a timeout of 5000 give 7000
     * ms.
     */
    fun scheduleRetry(fromCache: Boolean) {
        val timeoutMs = (if (fromCache) retryDelayProvider else floorRepo.reporter).nextTimeout()
        cacheEvents.tryEmit(NoFill(AdType.BANNER))
        if (BannerLog.isEnabled) {
            BannerLog.logger.log(Level.INFO, "Schedule cache retry in $timeoutMs")
        }
        adCycleScheduler.start(timeoutMs)
        if (bannerConfig.postBid().enabled) {
            val scheduler = precacheScheduler
            scheduler.stop()
            val totalMs = bannerConfig.postBid().delay() + timeoutMs
            if (BannerLog.isEnabled) {
                BannerLog.logger.log(Level.INFO, "Schedule precache postBid retry in $totalMs")
            }
            scheduler.start(totalMs)
        }
    }

    /**
     * Only flips the client flag; canLoad and loadBanner then refuse while it is off.
     */
    override fun pause() {
        loadSwitch.setClientEnabled(false)
    }

    override fun resume() {
        loadSwitch.setClientEnabled(true)
    }

    /**
     * Runs the swap only when no refresh timer is pending, so the show timer cannot trigger a
     * second swap while a refresh is scheduled.
     */
    fun requestSwap() {
        val state = swapTimer
        if (state.listener == null) {
            state.callback()
        }
    }

    /**
     * Always runs on the main thread, reposting itself if needed. When both cycles are ready, the
     * main cycle wins ties: 1.2 against 1.2 shows the main cycle. A ready precache alone is shown
     * only while the main cycle has not finished. Otherwise only a precache load is scheduled.
     */
    private fun onSwapRequest() {
        if (BannerLog.isEnabled) {
            BannerLog.logger.log(Level.CONFIG, "[Show] --- Trying to swap the banner ---")
        }
        if (ThreadUtils.isMainThread()) {
            val adCycleState = adCycle.state()
            val precacheReady = precacheCycle.state().ready
            if (BannerLog.isEnabled) {
                BannerLog.logger.log(Level.CONFIG, "[Show] AdStatus $adCycleState")
            }
            val adCycleReady = adCycleState.ready
            if (adCycleReady && precacheReady) {
                // Reads the price of the precache entry selected by id, and keeps the previous
                // value when that entry or its banner is missing.
                precachePrice = precacheCycle.id()?.let { precacheCycle.cycles[it] }?.banner?.impressionData?.price ?: precachePrice
                if (lastPrice.compareTo(precachePrice) >= 0) {
                    if (BannerLog.isEnabled) {
                        BannerLog.logger.log(Level.CONFIG, "[Show][AdCycle] Show: adCycle price wins")
                    }
                    swapCycle("[Show][AdCycle]", adCycle, precacheCycle)
                } else {
                    if (BannerLog.isEnabled) {
                        BannerLog.logger.log(Level.CONFIG, "[Show][PrecachePostBid] Show: precachePostBid price wins")
                    }
                    swapCycle("[Show][PrecachePostBid]", precacheCycle, adCycle)
                }
            } else if (adCycleReady) {
                if (BannerLog.isEnabled) {
                    BannerLog.logger.log(Level.CONFIG, "[Show][AdCycle] Show: precachePostBid disabled or not ready")
                }
                swapCycle("[Show][AdCycle]", adCycle, precacheCycle)
            } else if (precacheReady && !adCycleState.finished) {
                if (BannerLog.isEnabled) {
                    BannerLog.logger.log(Level.CONFIG, "[Show][PrecachePostBid] Show: adCycle is not ready")
                }
                swapCycle("[Show][PrecachePostBid]", precacheCycle, adCycle)
            } else {
                if (BannerLog.isEnabled) {
                    BannerLog.logger.log(Level.CONFIG, "[Show] Skip show. Ad not ready. adCycleState: $adCycleState")
                }
                // Nothing is shown here. With post-bid enabled, a precache load is scheduled after
                // its delay, and the next swap comes from a later timer.
                val delayMs = bannerConfig.postBid().delay()
                if (bannerConfig.postBid().enabled) {
                    if (BannerLog.isEnabled) {
                        BannerLog.logger.log(Level.INFO, "Schedule precache postBid load in $delayMs")
                    }
                    precacheScheduler.start(delayMs)
                }
            }
        } else {
            Handler(Looper.getMainLooper()).post { onSwapRequest() }
        }
    }

    /**
     * Acts only if the banner is active. The refresh timer is stopped but kept as listener, so
     * resumeBanner can start it again. The show timer is paused rather than cleared.
     */
    @MainThread
    fun pauseBanner() {
        if (active.getAndSet(false)) {
            if (BannerLog.isEnabled) {
                BannerLog.logger.log(Level.INFO, "Pause banner")
            }
            bannerView?.let {
                it.setVisible(VisibilityState.PAUSED)
            }
            val state = swapTimer
            if (BannerLog.isEnabled) {
                BannerLog.logger.log(Level.FINE, "[Swap] Timer pause request")
            }
            state.active = false
            state.listener?.let {
                if (BannerLog.isEnabled) {
                    BannerLog.logger.log(Level.CONFIG, "[Swap] Timer pause")
                }
                it.stop()
            }
            showTimer?.pause()
        }
    }

    /**
     * Does nothing unless the banner is shown and was not already active. active must be set
     * before the loads at the end, because canLoad requires it.
     */
    @MainThread
    fun resumeBanner() {
        if (!shown.get() || active.getAndSet(true)) {
            return
        }
        if (BannerLog.isEnabled) {
            BannerLog.logger.log(Level.INFO, "Resume banner")
        }
        bannerView?.let {
            it.setVisible(VisibilityState.RESUMED)
        }
        val state = swapTimer
        if (BannerLog.isEnabled) {
            BannerLog.logger.log(Level.FINE, "[Swap] Timer resume request")
        }
        state.active = true
        state.listener?.let {
            if (BannerLog.isEnabled) {
                BannerLog.logger.log(Level.CONFIG, "[Swap] Timer resume")
            }
            it.start()
        }
        showTimer?.resume()
        startLoadCycle()
        startPrecachePostBid()
    }

    /**
     * adUnitOffset is the cycle whose selected entry is shown, and ignored is the cycle that gets
     * reset. attempts is only a log prefix.
     */
    fun swapCycle(
        attempts: String,
        adUnitOffset: BannerLoadCycle,
        ignored: BannerLoadCycle
    ) {
        val id = adUnitOffset.id()
        val cycles = adUnitOffset.cycles
        // A missing id or entry, or an entry that is not ready, gives a failed result. On success
        // the entry is marked selected and every other entry of that cycle is stopped.
        val selectedCycle = id?.let { cycles[it] }
        val result = if (selectedCycle == null) {
            if (BannerLog.isEnabled) {
                BannerLog.logger.log(Level.SEVERE, "${adUnitOffset.tag} showAd: adCycle is null")
            }
            SwapResult(false, null)
        } else if (selectedCycle.ready) {
            val impressionData = selectedCycle.banner?.impressionData
            adUnitOffset.selected = id
            for ((key, value) in cycles) {
                if (id == null || key != id) {
                    value.stop()
                }
            }
            SwapResult(true, impressionData)
        } else {
            SwapResult(false, null)
        }
        if (result.success) {
            if (BannerLog.isEnabled) {
                BannerLog.logger.log(Level.INFO, "$attempts Swap success")
            }
            val impressionData = result.impressionData
            // Only a non-null impression is emitted on the results flow; destroyBanner is what
            // emits null.
            if (impressionData != null) {
                AppScopes.defaultScope.launch {
                    swapEvents.emit(result.impressionData)
                }
            }
            val adNetwork: AdNetwork? = impressionData?.network
            val selector = refreshRate
            // The display time comes from the current strategy, chosen by the network of the shown
            // impression, which may be null.
            val longValue = selector.currentStrategy.select(adNetwork)
            if (BannerLog.isEnabled) {
                BannerLog.logger.log(Level.FINE, "[RefreshRate] TimeShowMillis: $longValue")
            }
            val state = swapTimer
            if (state.listener != null) {
                if (BannerLog.isEnabled) {
                    BannerLog.logger.log(Level.WARNING, "[Swap] Timer already exists")
                }
            } else {
                // The one-shot timer clears listener before calling back, so requestSwap and later
                // swaps see no pending timer. It starts now only if the banner is active;
                // otherwise resumeBanner starts it.
                val timer = OneTimeTimer(longValue, BannerLog) {
                    state.listener = null
                    state.callback()
                }
                state.listener = timer
                if (state.active) {
                    if (BannerLog.isEnabled) {
                        BannerLog.logger.log(Level.CONFIG, "[Swap] Timer start")
                    }
                    timer.start()
                }
            }
            // Resets the losing cycle. Then the next main load is scheduled after the strategy's
            // precache timeout, and a post-bid load after its delay.
            ignored.reset()
            val precacheTimeout = selector.currentStrategy.precacheTimeout()
            if (BannerLog.isEnabled) {
                BannerLog.logger.log(Level.FINE, "[RefreshRate] PrecacheTimeoutMillis: $precacheTimeout")
            }
            if (BannerLog.isEnabled) {
                BannerLog.logger.log(Level.INFO, "Schedule pre cache load in $precacheTimeout")
            }
            adCycleScheduler.start(precacheTimeout)
            if (bannerConfig.postBid().enabled) {
                val stepMs = bannerConfig.postBid().delay()
                if (BannerLog.isEnabled) {
                    BannerLog.logger.log(Level.INFO, "Schedule precache postBid load in $stepMs")
                }
                precacheScheduler.start(stepMs)
            }
        } else {
            if (BannerLog.isEnabled) {
                BannerLog.logger.log(Level.CONFIG, "$attempts Swap skipped")
            }
        }
    }

    /**
     * Only the first call after hideBanner proceeds. It creates the show timer, sets the placement
     * on both cycles, shows the view and then resumes, which starts loading.
     */
    @MainThread
    fun showBanner(placement: String) {
        if (shown.getAndSet(true)) {
            return
        }
        if (BannerLog.isEnabled) {
            BannerLog.logger.log(Level.INFO, "Show banner view")
        }
        showTimer = PausableTimer(bannerConfig.showTimeout()) { requestSwap() }
        adCycle.setPlacement(placement)
        precacheCycle.setPlacement(placement)
        bannerView?.let { view ->
            MainThreadRunner.post { view.show() }
        }
        resumeBanner()
    }

    companion object {
        /**
         * Does nothing if a view already exists. The new view is attached to the mediator only
         * when it is initialized; otherwise the mediator init handler attaches it later.
         */
        @JvmStatic
        fun createBanner(
            margin: Int,
            activity: Activity,
            placement: String,
            config: BannerLoaderConfig,
            activityHandler: BannerControllerImpl
        ) {
            if (activityHandler.bannerView != null) {
                return
            }
            if (BannerLog.isEnabled) {
                BannerLog.logger.log(
                    Level.INFO,
                    "Create banner view (mediatorAdaptive=${activityHandler.adaptiveConfig.isAdaptive(AdProvider.MEDIATOR)}, postBidAdaptive=${activityHandler.adaptiveConfig.isAdaptive(AdProvider.POSTBID)})"
                )
            }
            val tracker = activityHandler.analyticsTracker
            val event = AnalyticsEvent.Builder("ad_banner_create", false, false)
            tracker.commonParams.logEvent(event, null)
            tracker.baseParams.onEvent(event)
            // The same create event goes through the common and base parameter hooks before it is
            // sent.
            event.build().send(tracker.sink)
            val container = activity.findViewById<View>(android.R.id.content) as FrameLayout
            val bannerView = BannerContainer2(
                container,
                activityHandler.getBannerHeight(),
                margin,
                config,
                activityHandler.viewConfig,
                activityHandler.bannerConfig.viewConfig(),
                activityHandler.clock,
                activityHandler.sessionTracker
            )
            activityHandler.bannerView = bannerView
            if (activityHandler.mediator.isInitialized()) {
                activityHandler.mediator.show(activity, bannerView)
            }
            activityHandler.eventBus.register(bannerView)
            activityHandler.viewBus.register(bannerView)
            // Marks the banner shown and active and starts the first loads.
            activityHandler.showBanner(placement)
        }

        @JvmStatic
        fun destroyBanner(controller: BannerControllerImpl) {
            if (controller.bannerView == null) {
                return
            }
            controller.hideBanner()
            if (BannerLog.isEnabled) {
                BannerLog.logger.log(Level.INFO, "Destroy banner view")
            }
            controller.swapJob?.let {
                it.cancel(null)
            }
            controller.swapJob = null
            controller.activityRef.clear()
            val tracker = controller.analyticsTracker
            val event = AnalyticsEvent.Builder("ad_banner_destroy", false, false)
            tracker.commonParams.logEvent(event, null)
            tracker.baseParams.onEvent(event)
            event.build().send(tracker.sink)
            controller.adCycleScheduler.stop()
            controller.precacheScheduler.stop()
            val listener = controller.swapTimer
            if (BannerLog.isEnabled) {
                BannerLog.logger.log(Level.FINE, "[Swap] Timer stop request")
            }
            listener.listener?.let {
                if (BannerLog.isEnabled) {
                    BannerLog.logger.log(Level.CONFIG, "[Swap] Timer stop")
                }
                it.stop()
            }
            listener.listener = null
            controller.adCycle.clear()
            controller.adCycle.reset()
            controller.precacheCycle.clear()
            controller.precacheCycle.reset()
            val swapEvents = controller.swapEvents
            AppScopes.defaultScope.launch {
                swapEvents.emit(null)
            }
            controller.mediator.unregister()
            controller.eventBus.unregister()
            controller.viewBus.unregister()
            // The destroy call is posted, while the field is cleared at once, so later calls see
            // no view right away.
            controller.bannerView?.let { view ->
                MainThreadRunner.post { view.destroy() }
            }
            controller.bannerView = null
        }

        /**
         * Matches activities by identity, not equality. State 102 resumes the banner and every
         * other state pauses it.
         */
        @JvmStatic
        fun collectSwap(
            controller: BannerControllerImpl,
            event: Activity
        ) {
            controller.swapJob?.let {
                it.cancel(null)
            }
            controller.swapJob = controller.activityTracker.activityFlow
                .filter { it.second === event }
                .map { it.first }
                .onEach { state ->
                    if (state == 102) {
                        controller.resumeBanner()
                    } else {
                        controller.pauseBanner()
                    }
                }
                // failures of the activity state stream are ignored
                .catch { }
                .launchIn(AppScopes.mainScope)
        }
    }
}
