/*
 * Builds the ads component's parts and routes the game's calls to them. Construction launches
 * initJob on the IO scope beside the remaining initializers; the job loads the network modules,
 * hands them to consent and flags, publishes the status and completes scope last. Game signals
 * become shared state: the remove-ads flag gates banners, interstitials and observeAdsAvailable,
 * and the level and action counters go to the interstitial controller. The banner controller is
 * built on first use; the interstitial one is built on first enable, and the rewarded one on first
 * enable or observe. Ready, show and cache queries made before that return false or null.
 */
package com.lorrafen.ads

import ads.rewarded2.RewardedControllerImpl
import di.RewardedControllerBuilder
import impression.ImpressionData
import kotlinx.coroutines.flow.SharedFlow
import app.session.SessionTracker
import app.utils.Clock
import lifecycle.AppLifecycle
import ads.banner.BannerLoaderConfig
import ads.banner.di.BannerControllerDependencies
import ads.banner3.BannerControllerImpl
import ads.delay.AdShowDelayFeature
import ads.fragmentation.AdNetworkModule
import ads.fragmentation.FragmentRegistry
import app.consent2.AdNetworkConsentProviderImpl
import consent4.ConsentManager
import networks.FirebaseFlags
import android.app.Activity
import android.app.Application
import androidx.annotation.Px
import app.scopes.AppScopes
import com.applovin.mediation.MaxAdFormat
import com.applovin.sdk.AppLovinSdk
import app.extensions.isTablet
import interstitial.InterstitialCallbackController
import interstitial.InterstitialControllerImpl
import di.InterstitialDependencies
import ads.delay.AdShowDelayFeatureImpl
import ads.delay.ShowDelayConfig
import app.tracker.AppTracker
import initdelay.InitDelayController
import app.interstitial.InterstitialPlacementConfig
import connectivity.ConnectionManager
import app.analytics.listener.CompositeEventListener
import analytics2.Analytics
import analytics2.AnalyticsManager
import app.events2.EventBus
import ads.utils.ApplicationTracker
import config.Config
import sd.StabilityStorage
import app.analytics2.ScreenIdParamProvider
import screen.analytics.ScreenNameController
import screen.analytics.ScreenTrackerConfig
import stability.AdCrashReporter
import stability.StabilityTracker
import analytics2.EventConsumer
import com.lorrafen.analytics.event.AnalyticsEvent
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import lifecycle.ActivityTracker
import logging.LogHolder
import java.util.concurrent.atomic.AtomicInteger

private const val REWARDED_AD_UNIT = "rewarded"
/**
 * The rewarded controller's retry interval: 10,000 ms, that is, ten seconds.
 */
private const val REWARDED_RETRY_MS = 10_000L
private const val BANNER_AD_UNIT = "banner"

/**
 * The ads component: created once per process by [Ads.holder] from the Application. Its [initJob]
 * loads the ad-network modules and hands them the user's consent; the game's signals (remove-ads purchase, level attempt, user
 * actions, screen) are kept here for the format controllers, and [observeAdsAvailable] tells which
 * formats may show.
 */
class AdsManager(@JvmField val application: Application) : AdsComponent {

    /** 0 NOT_INITIALIZED, 1 INIT_DISABLED, 2 INITIALIZED, 3 INIT_FAILED. */
    private var initStatus: Int by InitStateDelegate()
    /**
     * Starts at 0 and is written only at the end of initJob, so observeAdsAvailable and
     * coroutineContext show 0 until start-up ends.
     */
    private val initStatusFlow = MutableStateFlow(0)

    /**
     * Read directly by loadBanner and isBlocked, and as a flow by observeAdsAvailable and
     * limitFlow, so one write reaches all four.
     */
    private val removeAdsPurchased = MutableStateFlow(false)
    /**
     * Passed into the interstitial controller's level provider when that controller is built;
     * setLevelAttempt writes it.
     */
    val levelAttempt = AtomicInteger(0)
    /**
     * Incremented by trackUserAction and zeroed by reset; passed into the interstitial
     * controller's action counter when that controller is built.
     */
    val userActions = AtomicInteger(0)
    /**
     * Shared with the screen, banner, interstitial and rewarded parts; it also takes the screen
     * name as a tag when no screen controller was built.
     */
    private val activityTracker: ActivityTracker = ActivityTracker.getInstance(application)

    /**
     * Set by enableInterstitial and cleared by disableInterstitial. isAllowed requires it, so
     * ready and show calls return false until the game enables interstitials.
     */
    private val interstitialEnabled = MutableStateFlow(false)
    /**
     * Made with the component, so observeInterstitialState returns a flow even before the
     * interstitial controller exists.
     */
    private val interstitialCallbacks = InterstitialCallbackController()
    private val clock = Clock()
    /** The app's session, created by the app start before the first load. */
    private val sessionTracker: SessionTracker by lazy { AppLifecycle.getInstance().getSessionInfo() }
    private val limiterRunning = MutableStateFlow(false)
    /** The first-show delays counted from the app's first start; the interstitial's from its config. */
    private val showDelayFeature by lazy {
        // Lazy, so sessionTracker is not touched at construction; it is also passed as a lambda
        // and is read only when the feature calls it.
        AdShowDelayFeatureImpl(
            ShowDelayConfig.ConfigUpdate(interstitialFirstInitDelaySec = InterstitialPlacementConfig.DEFAULT.getInitDelayConfig()),
            AppTracker(application), { sessionTracker }
        )
    }

    /**
     * The crash, ANR and session records (stability.StabilityTracker): made with the component once the app start has
     * made the app's lifecycle, analytics and config, as it does before the Application creates the component. No
     * built ad format reports its crash info or load states to it yet (no AdProvider).
     */
    /**
     * The game's screens (setAppScreen) and the ad screens, timed: leaving one reports `ad_screen_time`; made as the
     * stability tracker is, once the app start has made the lifecycle and analytics.
     */
    private val screenNameController: ScreenNameController? = runCatching {
        // Any exception while building leaves this null, and handleNewScreen then falls back to
        // the activity tracker's tag.
        ScreenNameController(
            ApplicationTracker(application, AppLifecycle.getInstance().getSessionInfo()), activityTracker,
            ScreenTrackerConfig(Analytics.factory.requireValue() as AnalyticsManager)
        )
    }.getOrNull()

    /**
     * Must stay below screenNameController, which it reads. A null controller makes the !! throw,
     * and runCatching turns that into a null tracker and a debug log.
     */
    internal val stability: StabilityTracker? = runCatching {
        val eventBus = EventBus()
        val commonParams = CompositeEventListener(emptySet())
        StabilityTracker(
            Config.getInstance(), ApplicationTracker(application, AppLifecycle.getInstance().getSessionInfo()), emptyList(),
            StabilityStorage(application),
            AdCrashReporter(ScreenIdParamProvider(screenNameController!!), commonParams, Analytics.factory.requireValue() as AnalyticsManager, eventBus),
            clock, eventBus
        )
    }.onFailure { LogHolder.d { "[AdsManager] no stability tracker: $it" } }.getOrNull()

    /**
     * Written only by initJob. It stays empty until the modules load, and stays empty for good if
     * FragmentRegistry throws.
     */
    var networkModules: List<AdNetworkModule> = emptyList()
        private set

    /**
     * Completed with Unit as initJob's last step and cancelled by release, so awaiting it waits
     * for the whole start-up.
     */
    override val scope: CompletableDeferred<Unit> = CompletableDeferred()

    override val coroutineContext: StateFlow<*> = initStatusFlow.asStateFlow()

    /**
     * Launched during construction, so it runs beside the later initializers; every property it
     * uses is declared above it and must stay there.
     */
    val initJob: Job = AppScopes.ioScope.launch {
        // Example: if FragmentRegistry throws, the status is 3 and networkModules stays empty;
        // success gives 2 even if no module is found.
        initStatus = runCatching {
            networkModules = FragmentRegistry(application).fragments
            LogHolder.d { "[AdsManager] network modules: ${networkModules.map { it.adNetwork }}" }
            2
        }.getOrElse { 3 }
        // The user's consent reaches each loaded module, the first result and each change, in MAX's consent priority.
        runCatching { AdNetworkConsentProviderImpl(ConsentManager.getInstance(), NetworkCapabilities2.DEFAULT, networkModules) }
            .onFailure { LogHolder.d { "[AdsManager] no consent provider: $it" } }
        // No network's own start is built: the component's start (MAX's, which starts the networks it mediates)
        // stands for it, so the modules that wait for their network go on.
        networkModules.forEach { FirebaseFlags.register(it.adNetwork) }
        // Published after the modules, consent and flags are handled, so an observer that sees the
        // final status finds them set up.
        initStatusFlow.value = initStatus
        // The last step, so anything awaiting scope sees the final status and modules.
        scope.complete(Unit)
    }

    override fun initJob(): Job = initJob

    override fun release() {
        // Cancels start-up if it is still running, then scope, so awaiters get a cancellation
        // instead of completion; neither call does anything once already completed.
        initJob.cancel()
        scope.cancel()
    }

    //region Game signals

    override fun setRemoveAdsPurchased(purchased: Boolean) {
        // Takes effect at once: observeAdsAvailable and limitFlow emit, and later banner loads and
        // interstitial checks read the new value.
        removeAdsPurchased.value = purchased
    }

    override fun setLevelAttempt(levelAttempt: Int) {
        this.levelAttempt.set(levelAttempt)
    }

    override fun trackUserAction() {
        userActions.incrementAndGet()
    }

    override fun setAppScreen(screenName: String?) = handleNewScreen(screenName)

    override fun handleNewScreen(screenName: String?) {
        // Prefers the screen controller, which times screens. Only when that controller was not
        // built does the name, null included, become the activity tracker's tag.
        screenNameController?.handleNewScreen(screenName) ?: activityTracker.setTag(screenName)
    }

    override fun showMaxMediationDebugger() {
        AppLovinSdk.getInstance(application).showMediationDebugger()
    }

    /** Banner and interstitial are off once remove-ads is bought; rewarded stays on. */
    override fun observeAdsAvailable(): Flow<Triple<Boolean, Boolean, Boolean>> =
        combine(removeAdsPurchased, initStatusFlow) { removed, status ->
            val on = status == 2
            // Example: status 2 with remove-ads bought gives (false, false, true); status 0 or 3
            // gives all false, bought or not.
            Triple(on && !removed, on && !removed, on)
        }

    //endregion

    //region Stats and session times, from the stability tracker's records

    override fun getLastCrashTimeInterval(): Long = secondsSince(stability?.storage?.lastCrashTime)

    override fun getLastAnrTimeInterval(): Long = secondsSince(stability?.storage?.lastAnrTime)

    /**
     * Returns -1 when no stability tracker was built, the same no-value result that secondsSince
     * gives.
     */
    override fun getSessionSeconds(): Long = stability?.getSessionSeconds() ?: -1

    override fun getBackgroundSeconds(): Long = stability?.getBackgroundSeconds() ?: -1

    /**
     * Whole seconds since a recorded time, by the ANR interval's rule (the R8 lambda androidx.window.embedding.q0,
     * case 1): with none recorded, or under a second ago (a clock set back counts 0), there is no interval (-1).
     */
    private fun secondsSince(time: Long?): Long {
        // Example: a time stored 90,500 ms ago gives 90 seconds; one stored 800 ms ago gives 0,
        // and so -1; a stored 0 or below counts as none.
        val seconds = if (time != null && time > 0) (System.currentTimeMillis() - time) / 1000 else 0
        return if (seconds > 0) seconds else -1
    }

    //endregion

    //region Banner: the banner controller (BannerControllerImpl) over the MAX banner of the banner ad unit

    /**
     * The banner controller, made with the component: the game's show and hide, its load switch (pause/resume) and the
     * banner's height go to it; it loads the MAX banner into a container in the activity's content.
     */
    private val bannerController: BannerControllerImpl by lazy {
        // Built on the first banner call of any kind, reading analytics and the session at that
        // moment; it gets initJob and the shared clock and activity tracker.
        BannerControllerImpl(
            BannerControllerDependencies.create(
                application, BANNER_AD_UNIT, activityTracker, sessionTracker,
                Analytics.factory.requireValue() as AnalyticsManager, CompositeEventListener(emptySet()), initJob,
                AdShowDelayFeature(), clock
            )
        )
    }

    override fun showBanner(placement: String, position: BannerLoaderConfig, @Px verticalOffsetPx: Int) =
        loadBanner(placement, position, verticalOffsetPx)

    /** No banner once remove-ads is bought. */
    override fun loadBanner(placement: String, bannerPosition: BannerLoaderConfig, @Px verticalOffsetPx: Int) {
        // The controller never gets the purchase flag, so this check on each call is what stops
        // loads after remove-ads is bought.
        if (removeAdsPurchased.value) return
        bannerController.loadBanner(placement, bannerPosition, verticalOffsetPx)
    }

    override fun hideBanner() = hide()

    override fun hide() = bannerController.hide()

    override fun pause() = bannerController.pause()

    override fun resume() = bannerController.resume()

    /**
     * enableBanner and disableBanner are aliases of resume and pause, the controller's load
     * switch.
     */
    override fun enableBanner() = resume()

    override fun disableBanner() = pause()

    @Px
    override fun getBannerHeight(): Int = bannerController.getBannerHeight()

    @Px
    override fun getHeightFor(@Px bannerHeightPx: Int): Int = bannerController.getHeightFor(bannerHeightPx)

    @Px
    override fun calculateBannerHeight(@Px availableHeight: Int): Int = getHeightFor(availableHeight)

    //endregion

    //region Interstitial

    /**
     * The interstitial controller, created when the game first enables interstitials: its load
     * cycles load the MAX interstitial ad unit and report to [interstitialCallbacks]; its show rules
     * (server and local switches, network, init delay, the delay between shows, placement, user
     * actions, level attempt) decide each show.
     */
    @Volatile
    private var interstitialController: InterstitialControllerImpl? = null

    /**
     * Double-checked creation: the volatile read skips the lock once the controller is built, and
     * the recheck under the lock stops two threads from building two controllers. Only
     * enableInterstitial calls this; the other interstitial methods read the field and treat null
     * as not ready.
     */
    private fun interstitialController(): InterstitialControllerImpl = interstitialController ?: synchronized(this) {
        interstitialController ?: InterstitialControllerImpl(
            InterstitialDependencies(
                config = InterstitialPlacementConfig.DEFAULT,
                adUnitId = INTERSTITIAL_UNIT,
                callbacks = interstitialCallbacks,
                activityTracker = activityTracker,
                connectionManager = ConnectionManager.getInstance(application),
                analyticsData = InterstitialDependencies.AnalyticsData(appAnalytics, CompositeEventListener(emptySet())),
                attemptLimiter = InterstitialDependencies.AttemptLimiter(
                    InterstitialDependencies.LevelConfig(0, emptySet()),
                    InterstitialDependencies.LevelProvider(
                        InterstitialDependencies.GameData(InterstitialDependencies.GameSettings(levelAttempt))
                    )
                ),
                actionCounter = InterstitialDependencies.ActionCounter(
                    InterstitialDependencies.ActionTracker(InterstitialDependencies.Counter(userActions)), 0
                ),
                // Cross promo is not joined to the interstitial here: it never stands in for one.
                lanviTec = InterstitialDependencies.LanviTec(InterstitialDependencies.Di(clock) { null }) { false },
                initDelayController = InitDelayController(showDelayFeature),
                clock = clock
            )
        ).also { interstitialController = it }
    }

    /** The app's analytics once the app start has created it; events before that are dropped. */
    private val appAnalytics = object : EventConsumer {
        override fun onEvent(event: AnalyticsEvent) {
            // Analytics is looked up on each event, not once, so events flow as soon as it exists,
            // even through controllers built earlier.
            runCatching { Analytics.factory.requireValue() }.getOrNull()?.onEvent(event)
        }
    }

    /**
     * The game's gate (enabled and not blocked) and the controller must both agree; before
     * enableInterstitial no controller exists, so this is false.
     */
    override fun isInterstitialReady(placement: String): Boolean =
        isAllowed(placement) && interstitialController?.isReadyToShow(placement) == true

    /**
     * Returns false with no show when interstitials are not allowed or the controller is not
     * built; otherwise the controller's own rules decide.
     */
    override fun showInterstitial(placement: String): Boolean =
        isAllowed(placement) && interstitialController?.showInterstitial(placement) == true

    override fun enableInterstitial() {
        // Set before the controller is built and enabled, so isAllowed is already true while the
        // controller starts.
        interstitialEnabled.value = true
        interstitialController().enable()
    }

    override fun disableInterstitial() {
        interstitialEnabled.value = false
        // Builds nothing: disabling before any enable only clears the flag.
        interstitialController?.disable()
    }

    /**
     * Unlike isInterstitialReady, this ignores the enabled flag and remove-ads and reports only
     * the controller's cache.
     */
    override fun isInterstitialCached(placement: String): Boolean = interstitialController?.isCached(placement) == true

    override fun updateInterDelay() {
        interstitialController?.updateInterDelay()
    }

    override fun observeInterstitialState(): Flow<Int> = interstitialCallbacks.callbackFlow

    /**
     * start and stop change only what isTracked returns.
     */
    override fun start() {
        limiterRunning.value = true
    }

    override fun stop() {
        limiterRunning.value = false
    }

    override fun reset() {
        // Clears only the user action count; the level attempt and the limiter state are kept.
        userActions.set(0)
    }

    /**
     * The placement is not read: remove-ads blocks every placement alike, and isTracked ignores
     * the placement the same way.
     */
    override fun isBlocked(placement: String): Boolean = removeAdsPurchased.value

    override fun isTracked(placement: String): Boolean = limiterRunning.value

    override fun isAllowed(placement: String): Boolean = interstitialEnabled.value && !isBlocked(placement)

    /**
     * Emits 1 while remove-ads is bought and 0 otherwise, starting with the current value because
     * the source is a state flow.
     */
    override val limitFlow: Flow<Int> = removeAdsPurchased.map { if (it) 1 else 0 }

    //endregion

    //region Rewarded

    /**
     * The rewarded controller, created when the game first enables rewarded ads: its load cycles
     * load the MAX rewarded ad unit; its show rules (server and local switches, network, init delay,
     * placement) decide each show, and its callbacks are the states the game is told (1 cached,
     * 2 shown, 3 clicked, 4 completed, 5 closed, 0 idle once the ad is gone).
     */
    @Volatile
    private var rewardedController: RewardedControllerImpl? = null

    /**
     * Same double-checked creation as the interstitial's, but enableAd, observeLoading,
     * observeCallbacks and observeShownImpressions all build it, so subscribing creates the
     * controller before any enable.
     */
    private fun rewardedController(): RewardedControllerImpl = rewardedController ?: synchronized(this) {
        rewardedController ?: RewardedControllerImpl(
            RewardedControllerBuilder(
                adUnitId = REWARDED_AD_UNIT,
                activityTracker = activityTracker,
                connectionManager = ConnectionManager.getInstance(application),
                analytics = appAnalytics,
                commonParams = CompositeEventListener(emptySet()),
                initJob = initJob,
                sessionTracker = { sessionTracker },
                // Cross promo is not joined to the rewarded ad here: it never stands in for one.
                lanviTecFactory = RewardedControllerBuilder.LanviTecFactory(clock, { sessionTracker }) { null },
                retryMillis = REWARDED_RETRY_MS,
                clock = clock
            )
        ).also { rewardedController = it }
    }

    /**
     * The named rewarded calls delegate to the generic ad calls below, so both sets act on one
     * controller.
     */
    override fun isRewardedCached(placement: String): Boolean = canShow(placement)

    override fun showRewarded(placement: String): Boolean = showAd(placement)

    override fun enableRewarded() = enableAd()

    override fun disableRewarded() = disableAd()

    override fun observeRewardedState(): Flow<Int> = observeCallbacks()

    /**
     * Returns false, not an exception, before the controller exists; showAd and canShow never
     * build it.
     */
    override fun showAd(placement: String): Boolean = rewardedController?.showAd(placement) == true

    override fun canShow(placement: String): Boolean = rewardedController?.canShow(placement) == true

    override fun enableAd() = rewardedController().enableAd()

    override fun disableAd() {
        rewardedController?.disableAd()
    }

    override fun observeLoading(): Flow<Boolean> = rewardedController().observeLoading()

    override fun observeCallbacks(): Flow<Int> = rewardedController().observeCallbacks()

    override fun getShowingImpressionData(): ImpressionData? = rewardedController?.getShowingImpressionData()

    override fun observeShownImpressions(): SharedFlow<ImpressionData> = rewardedController().observeShownImpressions()

    //endregion

    private companion object {
        const val INTERSTITIAL_UNIT = "interstitial"
    }
}
