/*
 * Builds from the constructor's inputs the shared state that the interstitial controller reads:
 * the switches and config flow, the session's inter delay, the last show time, the load start, the
 * retry count and the game's attempt and action counters. It also adapts the app's analytics and
 * activity tracker to what the MAX event logger and loader expect. adDependencies feeds the
 * logger, and EventSink forwards events only. Derived fields are built top to bottom, so settings
 * and sessionState exist before interDelayRepo takes them. Several nested classes hold an
 * AtomicInteger or AtomicBoolean passed in by the caller, so their reads see its live value.
 */
package di

import analytics.attempt.CyvoNorTracker
import analytics2.AnalyticsManager
import analytics2.EventConsumer
import analytics2.ExtraParamsApi
import analytics2.MlEvent2
import analytics2.MlEventsSource
import app.analytics2.AdEventLogger
import app.di.Dependencies
import attemptlog.AttemptLogger
import com.lorrafen.ads.AdType
import com.lorrafen.ads.NetworkCapabilities2
import config.AdConfig
import impression.Impression
import impression.ImpressionInfo
import kotlinx.coroutines.Job
import log.InterstitialLog
import app.interstitial.InterstitialPlacementConfig
import app.analytics.listener.AnalyticsEventListener
import app.utils.Clock
import com.lorrafen.analytics.event.AnalyticsEvent
import connectivity.ConnectionManager
import delay.DelayTracker
import impression.ImpressionId
import initdelay.InitDelayController
import interstitial.InterstitialCallbackController
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import lanvitec.LanviTecInterstitial
import lifecycle.ActivityTracker
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong

/**
 * What InterstitialControllerImpl and its load cycles work with: the config and its switches, the
 * app's state, the game's level attempt and user actions, the show stats and the analytics.
 */
class InterstitialDependencies(
    val config: InterstitialPlacementConfig,
    val adUnitId: String,
    val callbacks: InterstitialCallbackController,
    val activityTracker: ActivityTracker,
    val connectionManager: ConnectionManager,
    val analyticsData: AnalyticsData,
    val attemptLimiter: AttemptLimiter,
    val actionCounter: ActionCounter,
    val lanviTec: LanviTec,
    /** The interstitial's side of the app's first-show delay. */
    val initDelayController: InitDelayController,
    val clock: Clock = Clock(),
    /** Where the config comes from when the inter delay is updated. */
    val configSource: () -> InterstitialPlacementConfig = { config },
) {
    // Starts from the constructor's config; InterDelayRepo.update later replaces the value in
    // configFlow.
    val settings = Settings(config)
    val statsHolder = StatsHolder()
    val activityState = ActivityState(activityTracker)
    val sessionState = SessionState()
    // Declared after settings and sessionState, which it takes, because initialisers run top to
    // bottom.
    val interDelayRepo = InterDelayRepo(settings, sessionState, configSource)
    val eventTracker = EventTracker(analyticsData)
    val loadTracker = LoadTracker(clock)

    /** MAX as its interstitial loader reaches it (it does not wait on MAX's initialisation): a shown ad's revenue goes to the app's analytics. */
    internal val maxWrapper = RewardedControllerBuilder.MaxWrapper(Job().apply { complete() })
    // Attempts are tagged INTERSTITIAL, timed by the shared clock and logged through
    // InterstitialLog.
    internal val attemptTracker = CyvoNorTracker(AdType.INTERSTITIAL, clock, InterstitialLog)
    // Gives the same 101/100 foreground flow as on the rewarded side, over this activity tracker.
    internal val appStateTracker = RewardedControllerBuilder.AppStateTracker(activityTracker)
    // Each bidding attempt is written as text to the interstitial log.
    val attemptLogger = AttemptLogger { InterstitialLog.i { "bidding attempt $it" } }

    /** What a loaded MAX interstitial's event logger reports with: the session's inter delay, the clock, the analytics. */
    val adDependencies = object : Dependencies {
        // The session state serves as the DelayTracker, so the logged delay is interDelaySeconds
        // as last set by update.
        override val scheduler: DelayTracker = sessionState
        override val networkClient = this@InterstitialDependencies.clock
        // This AnalyticsManager slot gets an EventSink over the interstitial analytics consumer.
        override val clock: AnalyticsManager = EventSink(analyticsData.analytics)
        override val settings = object : AdEventLogger {
            override fun logEvent(event: AnalyticsEvent.Builder, impression: Impression?) =
                analyticsData.commonInfo.fillParams(event, (impression as? ImpressionInfo)?.placementId)

            // Every logged ad reports the default network capabilities.
            override fun getAdController() = NetworkCapabilities2.DEFAULT
        }
        /** No first-party consumer of ad impressions and clicks is in the tree. */
        override val firstPartyEventConsumer = object : AdConfig {
            override fun onImpression(adType: AdType, ad: ImpressionInfo) = Unit
            override fun onClick(adType: AdType, ad: ImpressionInfo) = Unit
        }
    }

    /**
     * The analytics as the event logger sends to it: its events go to [analytics]; it sets no parameters, and the
     * revenue of a MAX ad goes by MAX's revenue callback ([maxWrapper]), not through here.
     */
    class EventSink(private val analytics: EventConsumer) : AnalyticsManager {
        /**
         * The only call that forwards anything: each event reaches the consumer unchanged.
         */
        override fun onEvent(event: AnalyticsEvent) = analytics.onEvent(event)
        override fun setParam(value: Any?, key: String) = Unit
        override fun removeParam(key: String) = Unit
        override fun registerConsumer(consumer: EventConsumer) = Unit
        override fun setMlAnalytics(mlAnalytics: MlEventsSource) = Unit
        override fun setExtraParamsApi(extraParamsApi: ExtraParamsApi) = Unit
        override fun trackRealTimeRevenue(event: tracking.RevenueEvent) = Unit
        override fun notifyAdjust() = Unit
        override fun sendParam(value: Any?, key: String) = Unit
        /**
         * No ML events are kept, so this always returns an empty list.
         */
        override suspend fun getMlEvents() = emptyList<MlEvent2>()
    }

    /** The server's and the game's switches, and the config as it changes. */
    class Settings(config: InterstitialPlacementConfig) {
        /**
         * The server switch starts on and the game's starts off, so both are on only after
         * setEnabledLocally(true).
         */
        val isEnabledOnServer = AtomicBoolean(true)
        val isEnabledLocally = AtomicBoolean(false)
        /**
         * As a StateFlow, it gives new collectors the current config at once and then each change.
         * A config equal to the current one is not re-emitted.
         */
        val configFlow = MutableStateFlow(config)

        fun setEnabledLocally(enabled: Boolean) = isEnabledLocally.set(enabled)
    }

    /** When the last interstitial was shown (epoch ms); 0 before the first. */
    class StatsHolder {
        /**
         * Atomic, so a show recorded on one thread is seen by a read on another.
         */
        val lastShowTime = AtomicLong(0)
    }

    /** Whether the app is in the foreground (an activity started), the current value first. */
    class ActivityState(private val tracker: ActivityTracker) {
        fun observeAppState(emitCurrent: Boolean): Flow<Boolean> {
            // Each activity event is mapped to whether at least one activity is started; the event
            // itself is not passed on.
            val states = tracker.activityFlow.map { tracker.startedCount > 0 }
            // With emitCurrent, the current state goes first. distinctUntilChanged then drops
            // repeats, so true, true, false emits true and false.
            return (if (emitCurrent) states.onStart { emit(tracker.startedCount > 0) } else states).distinctUntilChanged()
        }
    }

    /**
     * This session's inter delay (s), which it gives as a [DelayTracker] (the "inter_delay" of
     * interstitial events), and whether its first interstitial was shown.
     */
    class SessionState : DelayTracker {
        /**
         * Volatile, so a delay() call on another thread sees the latest update.
         */
        @Volatile
        var interDelaySeconds = 0
            private set
        private val firstShow = AtomicBoolean(false)

        fun setInterDelaySeconds(seconds: Int) {
            interDelaySeconds = seconds
        }

        /**
         * Returns the shared flag itself, so callers can compareAndSet it to mark the first show
         * exactly once.
         */
        fun firstShowPassed(): AtomicBoolean = firstShow

        /**
         * The value is in seconds, not ms: a 45 s delay gives 45.
         */
        override fun delay(): Long = interDelaySeconds.toLong()
    }

    /**
     * Takes the config from [source] into effect (the controller reads its delay between shows and
     * its other rules from [Settings.configFlow]) and its delay into the session.
     */
    class InterDelayRepo(
        private val settings: Settings,
        private val sessionState: SessionState,
        private val source: () -> InterstitialPlacementConfig
    ) {
        fun update() {
            // source is read once, so the flow and the session delay come from the same config.
            val config = source()
            settings.configFlow.value = config
            // getDelay is in ms and is truncated to whole seconds: 45500 gives 45 and 999 gives 0.
            sessionState.setInterDelaySeconds(TimeUnit.MILLISECONDS.toSeconds(config.getDelay()).toInt())
        }
    }

    /** The analytics the show attempts are reported to, and the parameters every event carries. */
    class AnalyticsData(val analytics: EventConsumer, commonParams: AnalyticsEventListener) {
        val commonInfo = CommonInfo(commonParams)
    }

    class CommonInfo(private val commonParams: AnalyticsEventListener) {
        /**
         * Common params go in first, then the impression id's; a null id adds nothing.
         */
        fun fillParams(builder: AnalyticsEvent.Builder, impressionId: ImpressionId?) {
            commonParams.onEvent(builder)
            impressionId?.onEvent(builder)
        }
    }

    /** Load retries, and shows the limits refused ("ad_interstitial_limited", the delay in whole seconds). */
    class EventTracker(private val analyticsData: AnalyticsData) {
        /**
         * One count per EventTracker, shared by every RetryCounter that getRetryCounter returns.
         */
        private val retryCounter = AtomicInteger(0)

        /**
         * Each call gives a new wrapper over the same integer, so increments from any of them add
         * up.
         */
        fun getRetryCounter(): RetryCounter = RetryCounter(retryCounter)

        fun trackShowBlocked(placement: String, issue: String, delay: Long?) {
            val event = AnalyticsEvent.Builder("ad_interstitial_limited", false, false)
            // A null id means a refused show carries only the common params, with no impression
            // id.
            analyticsData.commonInfo.fillParams(event, null)
            event.param(placement, "placement")
            event.param(issue, "reason")
            // Takes ms and truncates: 12900 gives time_1s 12. With a null delay the parameter is
            // absent.
            delay?.let { event.bundle.putLong("time_1s", TimeUnit.MILLISECONDS.toSeconds(it)) }
            event.build().send(analyticsData.analytics)
        }
    }

    class RetryCounter(private val count: AtomicInteger) {
        /**
         * Returns the count after the increment, so 0 becomes 1.
         */
        fun increment() = count.incrementAndGet()

        /**
         * Back to zero, so the next increment returns 1.
         */
        fun reset() = count.set(0)
    }

    /** When the current load started (epoch ms). */
    class LoadTracker(private val clock: Clock) {
        /**
         * 0 until the first onLoadStarted. Volatile, so readers on other threads see the latest
         * start.
         */
        @Volatile
        var startedAt = 0L
            private set

        fun onLoadStarted() {
            // Overwrites the previous start, so only the latest load's start is kept.
            startedAt = clock.now()
        }
    }

    /** The first interstitial waits for the level attempt [config] names, read from the game's data. */
    class AttemptLimiter(val config: LevelConfig, val levelProvider: LevelProvider)

    class LevelConfig(private val levelAttempt: Int, val firstPlacements: Set<String>) {
        /**
         * levelAttempt is fixed at construction; the getter only returns it.
         */
        fun getLevelAttempt(): Int = levelAttempt
    }

    // LevelProvider, GameData and GameSettings only nest: the attempt counter is reached as
    // levelProvider.gameData.settings.levelAttempt().
    class LevelProvider(val gameData: GameData)

    class GameData(val settings: GameSettings)

    // Holds the caller's AtomicInteger itself, so levelAttempt() sees every change the caller
    // makes.
    class GameSettings(private val levelAttempt: AtomicInteger) {
        fun levelAttempt(): AtomicInteger = levelAttempt
    }

    /** [limit] user actions must pass between two shows; the count is taken at each show. */
    class ActionCounter(val actionTracker: ActionTracker, val limit: Int) {
        /**
         * Null until the first onShow. After that it holds the action count read at the latest
         * show, for example 40.
         */
        @Volatile
        var usedActionCount: Int? = null
            private set

        fun onShow() {
            // Reads the live count once; later actions raise counter.count but leave this snapshot
            // unchanged.
            usedActionCount = actionTracker.counter.count
        }
    }

    class ActionTracker(val counter: Counter)

    class Counter(private val actions: AtomicInteger) {
        /**
         * Read from the atomic on every access, never cached.
         */
        val count: Int get() = actions.get()
    }

    /** Cross promo: whether it may stand in for [canShow] a placement, and its campaigns. */
    class LanviTec(val di: Di, private val rule: (String?) -> Boolean) {
        /**
         * Delegates to rule and passes a null placement through unchanged.
         */
        fun canShow(placement: String?): Boolean = rule(placement)
    }

    class Di(val clock: Clock, val campaignProvider: CampaignProvider)

    fun interface CampaignProvider {
        fun getCampaign(): LanviTecInterstitial.Campaign?
    }
}
