/*
 * Assembles from its constructor inputs the collaborators that the rewarded controller reads.
 * Properties are built top to bottom, so cacheTimer, reporter, attemptTracker and appStateTracker
 * exist before priceFloorPolicy and mediator take them. Only the mediator loads ads: Bidding is
 * off, Amazon bids always fail, and each load is one MAX RewardedLoader at the controller's price.
 * MaxWrapper ties MAX's readiness to initJob and sends a shown ad's revenue to the app's
 * analytics. AppStateTracker, NetworkMonitor and CallbackTracker expose the foreground, the
 * network and the game callbacks as flows.
 */
package di

import ads.applovin.config.AdUnitConfig
import ads.applovin.config.BiddingConfig
import ads.applovin.max.RewardedLoader
import ads.applovin.max.SettingsLoader
import ads.bid.cache.AuctionResult2
import ads.data.ControllerAttemptData
import ads.rewarded2.RewardedAd2
import adsconfig.RewardedConfig
import amazon.wrapper.AdLoadResult
import analytics.attempt.CyvoNorEventSender
import analytics.attempt.CyvoNorTracker
import analytics2.Analytics
import analytics2.AnalyticsManager
import analytics2.EventConsumer
import android.os.Bundle
import app.analytics.listener.AnalyticsEventListener
import app.lifecycle.ForegroundStateSource
import app.session.SessionTracker
import app.utils.Clock
import bid.BidResult
import com.amazon.device.ads.AdError
import com.lorrafen.ads.AdType
import com.lorrafen.ads.NetworkCapabilities2
import com.lorrafen.ads.getSdkName
import com.lorrafen.analytics.event.AnalyticsEvent
import connectivity.ConnectionManager
import floor.CustomFloorData
import impression.ImpressionData
import impression.ImpressionDataImpl
import impression.ImpressionId
import impression.SimpleImpressionId
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import lanvitec.LanviTecRewarded
import lifecycle.ActivityTracker
import logs.RewardedLog
import maxsdk.AdEvent
import maxsdk.BundleFactory
import maxsdk.CoroutineScopeProvider
import mediation.ProviderResult
import pricefloor.FloorPolicy
import pricefloor.PriceFloor
import revenue.RevenueEvent
import rewardedmediator.LoadRequest
import rewardedmediator.LoadResult
import showdelay.ShowDelayController
import stopping.StopResult
import waterfall.WaterfallInfo
import java.util.UUID
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import mediator.LoadResult as LoadResult2

/**
 * What RewardedControllerImpl works with: its settings and switches, one load cycle's reporter, the
 * retry timer, the load stages (the MAX mediator; prebid and post-bid have no config here and stay
 * off), cross promo, the analytics, the app's network, foreground and activities, and the game's
 * callbacks stream.
 */
internal class RewardedControllerBuilder(
    adUnitId: String,
    activityTracker: ActivityTracker,
    connectionManager: ConnectionManager,
    analytics: EventConsumer,
    commonParams: AnalyticsEventListener,
    initJob: Job,
    sessionTracker: () -> SessionTracker,
    lanviTecFactory: LanviTecFactory,
    retryMillis: Long,
    val settings: RewardedConfig = RewardedConfig(),
    val clock: Clock = Clock(),
) {
    val config = Config()
    /**
     * One Reporter per builder, shared with the mediator, so a load and its events use the same
     * impression id.
     */
    val reporter = Reporter()
    /**
     * Every cycle's wait comes from retryMillis.
     */
    val cacheTimer = CacheTimer(retryMillis)
    /**
     * Rewarded attempts are timed by the builder's clock and logged through RewardedLog.
     */
    val attemptTracker = CyvoNorTracker(AdType.REWARDED, clock, RewardedLog.log)
    val appStateTracker = AppStateTracker(activityTracker)
    /**
     * Takes cacheTimer, so it must follow it in declaration order.
     */
    val priceFloorPolicy = PriceFloorPolicy(cacheTimer)
    /**
     * A new MaxWrapper over the same initJob, so MAX counts as ready exactly when the mediator's
     * isReady turns true.
     */
    val mediator = Mediator(
        adUnitId, activityTracker, sessionTracker, reporter, initJob, clock, MaxWrapper(initJob), priceFloorPolicy,
        attemptTracker, appStateTracker
    )
    val prebid = DisabledStage()
    val postBid = DisabledStage()
    val impressionTracker = ImpressionTracker(lanviTecFactory)
    val eventTracker = EventTracker(analytics, commonParams, clock)
    val callbackTracker = CallbackTracker()
    val networkMonitor = NetworkMonitor(connectionManager)
    /**
     * The tracker itself, shared with the mediator and AppStateTracker.
     */
    val activityProvider = activityTracker
    /** Loaded ads are held by the controller's own cache; nothing else caches them. */
    val adCache: Any? = null
    /**
     * The same RewardedConfig object as settings.
     */
    val adSettings = settings
    val adUnitProvider = AdUnitProvider(adUnitId)
    /** Requests are made by the mediator itself. */
    val adRequestFactory: Any? = null
    val initDelayController = ShowDelayController()

    /** The server's switch (on with no config answer) and the game's, and the game's as it changes. */
    class Config {
        // The server switch starts on and the game's starts off; enabledFlow mirrors only the
        // game's switch.
        val serverEnabled = AtomicBoolean(true)
        val localEnabled = AtomicBoolean(false)
        val enabledFlow = MutableStateFlow(false)

        fun setEnabled(enabled: Boolean) {
            // The atomic is set before the flow, so a collector woken by the flow reads the same
            // value from localEnabled.
            localEnabled.set(enabled)
            enabledFlow.value = enabled
        }
    }

    /** The current load cycle's impression id, renewed once its ad is shown, and its custom floor. */
    class Reporter {
        /**
         * Volatile, so an id renewed by clear on one thread is seen by reads on another.
         */
        @Volatile
        var impressionId: ImpressionId = newId()
            private set
        /**
         * No custom price floor is set: priceFloor is null.
         */
        val customFloorData = CustomFloor(null)

        fun clear() {
            // A fresh random UUID, so the next cycle's events do not carry the shown ad's id.
            impressionId = newId()
        }

        fun fillEvent(event: AnalyticsEvent.Builder) {
            // Adds the parameters of whichever id is current at the moment of the call.
            impressionId.onEvent(event)
        }

        private fun newId(): ImpressionId = SimpleImpressionId(UUID.randomUUID().toString())
    }

    class CustomFloor(val priceFloor: PriceFloor?)

    /** The wait before the next load cycle after one ends without an ad. */
    class CacheTimer(private val timeoutMillis: Long) {
        /** The wait is the same after every cycle: nothing to reset. */
        fun reset() = Unit

        /**
         * The same wait after every cycle: with retryMillis 30000, each failed cycle waits 30000
         * ms.
         */
        fun nextTimeout(): Long = timeoutMillis
    }

    /**
     * With no floor config the floor never steps: a failed cycle waits [cacheTimer]'s time and no post-bid follows;
     * MAX loads have no price ceiling.
     */
    class PriceFloorPolicy(private val cacheTimer: CacheTimer) : FloorPolicy {
        override fun onAdShown(adType: AdType) = Unit

        override fun getCeiling(adType: AdType): Double? = null

        fun onCycleFailed() = Unit

        fun onMediatorFailed() = Unit

        /**
         * Both checks answer false for any floor.
         */
        fun isEligible(priceFloor: PriceFloor): Boolean = false

        fun isEligibleForNext(priceFloor: PriceFloor): Boolean = false

        /**
         * Hands back the shared timer, so a failed cycle waits the same retryMillis.
         */
        fun retryTimeout(): CacheTimer = cacheTimer
    }

    /** A load stage with no config: it is off and gives no ad. */
    class DisabledStage {
        val priceConfig = PriceConfig()

        fun isEnabled(): Boolean = false

        fun isLoading(): Boolean = false

        /**
         * Both load overloads fail at once with "Provider disabled." and never start a request.
         */
        suspend fun load(minPrice: Double): AuctionResult2<RewardedAd2> = AuctionResult2.Fail("Provider disabled.")

        suspend fun load(priceFloor: PriceFloor?, isAuction: Boolean): AuctionResult2<RewardedAd2> =
            AuctionResult2.Fail("Provider disabled.")

        /**
         * Null, because there is never a running load to stop or a result to hand back.
         */
        fun stop(stopPrebid: Boolean, stopCache: Boolean): AuctionResult2<RewardedAd2>? = null
    }

    class PriceConfig {
        fun isEnabled(): Boolean = false

        /**
         * Zero, so no minimum price applies.
         */
        fun minPrice(): Double = 0.0
    }

    /**
     * The mediator stage: each load is one [RewardedLoader] of [adUnitId] on the host activity once
     * the ads component's [initJob] is done, asked for the controller's price (bidding, Amazon bids
     * and tMax have no config here and stay off). A forced stop ends a running load without an ad.
     */
    class Mediator(
        private val adUnitId: String,
        private val activityTracker: ActivityTracker,
        private val sessionTracker: () -> SessionTracker,
        private val reporter: Reporter,
        val initJob: Job,
        private val clock: Clock,
        private val maxWrapper: MaxWrapper,
        private val floorPolicy: FloorPolicy,
        private val attemptTracker: CyvoNorTracker,
        private val appStateTracker: ForegroundStateSource,
    ) {
        /** Nothing makes the loaded ad stale here. */
        val events = MutableSharedFlow<Unit>()
        /**
         * Amazon bid loads fail at once with an AdError, so the loader never gets an Amazon bid.
         */
        private val amazonLoader = SettingsLoader(
            { _, _ -> AdLoadResult.Failure(AdError("Amazon Publisher Services are not set up")) }, "[REWARDED][Amazon]"
        )
        @Volatile
        private var loader: RewardedLoader? = null

        /**
         * True once initJob completes in any way, cancellation included.
         */
        fun isReady(): Boolean = initJob.isCompleted

        fun stop(force: Boolean, stopPrebid: Boolean): StopResult {
            // No loader, or one whose state is already available, means nothing is running, and
            // the answer is Idle.
            val running = loader?.takeUnless { it.isStateAvailable() } ?: return StopResult.Idle
            // A stop that is not forced leaves a running load alone and also reports Idle.
            if (!force) return StopResult.Idle
            // On the forced path the loader's getState is called with true. The result is always
            // Cancelled, whatever that state is.
            running.getState(true)
            return StopResult.Cancelled(CancellationException("Mediator load stopped."))
        }

        suspend fun load(price: Double): ProviderResult<RewardedAd2> {
            // Uses the current activity if there is one; otherwise it suspends until activityFlow
            // emits and takes the activity from the pair.
            val activity = activityTracker.currentActivity ?: activityTracker.activityFlow.first().second
            // A fresh loader for each load. It is also stored in the loader field, so stop sees
            // this load.
            val loader = RewardedLoader(
                activity, maxWrapper, AdUnit(adUnitId), Bidding, floorPolicy, clock, sessionTracker(), clock,
                amazonLoader, attemptTracker, appStateTracker
            ).also { loader = it }
            // A stop settles the load's state even while the loader still waits for the foreground; the wait ends then.
            val state = coroutineScope {
                // Requests the ad with the controller's price wrapped as the bid result, under the
                // reporter's current impression id.
                val loading = launch { loader.loadAd(LoadRequest(BidResult(price), CustomFloorData.DEFAULT, 0L, false), reporter.impressionId) }
                // Waits for the state rather than for loadAd to return, then cancels loadAd.
                // coroutineScope returns only after that child has ended.
                loader.awaitState().also { loading.cancel() }
            }
            // LoadSuccess becomes Success with the ad, its waterfall and a PriceFloor at the
            // winning bid's price. Any other state becomes a Failure with its message, or with
            // "Load failed." when it has none.
            return when (state) {
                is LoadResult.LoadSuccess -> LoadResult2.Success(state.ad, state.waterfallInfo, PriceFloor(state.bidResult.price))
                else -> LoadResult2.Failure((state as? LoadResult.LoadFailure)?.message ?: "Load failed.")
            }
        }
    }

    /** The rewarded MAX ad unit, with no extra parameters. */
    class AdUnit(override val adUnitId: String) : AdUnitConfig {
        override val extraParams: Map<String, String> = emptyMap()
    }

    /** MAX bidding has no config here: it is off. */
    object Bidding : BiddingConfig {
        /**
         * Off; the other values are empty lists, an empty id and no waiting.
         */
        override val isEnabled = false
        override val mode = BiddingConfig.Mode.CustomFloors
        override val biddingAdUnitId = ""
        override val delayTimeBidding = emptyList<Long>()
        override val floors = emptyList<BidResult>()
        override val floorsSteps = emptyList<Double>()
        override val fixFloorAdUnits = emptyList<String>()
        override val waitBidding = false
        override val isMultiAdUnitsEnabled = false
    }

    /**
     * MAX as the loaders reach it: initialised once the ads component's [initJob] is done; the
     * revenue MAX pays for a shown ad goes to the app's analytics as real-time revenue.
     */
    class MaxWrapper(private val initJob: Job) : CoroutineScopeProvider {
        /**
         * Completes when initJob completes in any way, cancellation included. If the job has
         * already completed, it completes at once.
         */
        override val initializationState = CompletableDeferred<Unit>().also { state ->
            initJob.invokeOnCompletion { state.complete(Unit) }
        }
        /**
         * Read live from initJob on every access.
         */
        override val isInitialized: Boolean get() = initJob.isCompleted

        override fun send(event: AdEvent, placement: String?) {
            // The revenue comes from the event's extras under BundleFactory.REVENUE and is
            // reported in USD. The placement falls back to the ad unit id when it is null.
            val revenue = RevenueEvent(
                tracking.RevenueEvent.Type.REAL_TIME_REVENUE, "adjust_revenue_token", Bundle(), event.extras.getDouble(BundleFactory.REVENUE),
                "USD", event.network.networkName, event.adUnitId, placement ?: event.adUnitId,
                NetworkCapabilities2.DEFAULT.getSdkName()
            )
            (runCatching { Analytics.factory.requireValue() }.getOrNull() as? AnalyticsManager)?.trackRealTimeRevenue(revenue)
        }
    }

    /** Cross promo's campaigns and what a promo is made with. */
    class ImpressionTracker(val lanviTecFactory: LanviTecFactory)

    class LanviTecFactory(val clock: Clock, private val session: () -> SessionTracker, val campaignProvider: CampaignProvider) {
        /**
         * Calls session on every read, not just once.
         */
        val sessionTracker: SessionTracker get() = session()
    }

    fun interface CampaignProvider {
        fun nextCampaign(): LanviTecRewarded.Campaign?
    }

    /** The analytics the controller reports to, with the parameters every event carries. */
    class EventTracker(val analytics: EventConsumer, private val commonParams: AnalyticsEventListener, val clock: Clock) {
        val paramsFiller = ParamsFiller(commonParams)
        /**
         * Attempts go out through a CyvoNorEventSender over the same analytics consumer.
         */
        val attemptLogger = AttemptLogger(CyvoNorEventSender(analytics))
        /** When the running load cycle started (epoch ms). */
        @Volatile
        var cycleStartTime: Long = clock.now()

        fun logWaterfall(info: WaterfallInfo) = Unit
    }

    class ParamsFiller(private val commonParams: AnalyticsEventListener) {
        fun fill(event: AnalyticsEvent.Builder, impressionData: ImpressionData?) {
            // Common params go in first. The impression id is added only when impressionData is an
            // ImpressionDataImpl; null or any other type adds no id.
            commonParams.onEvent(event)
            (impressionData as? ImpressionDataImpl)?.impressionId?.onEvent(event)
        }
    }

    class AttemptLogger(private val sender: CyvoNorEventSender) {
        /**
         * Forwards each attempt unchanged to the sender.
         */
        fun log(attempt: ControllerAttemptData) = sender.sendAttemptEvent(attempt)
    }

    /** The states sent to the game, cross promo's and the loaded ad's. */
    class CallbackTracker {
        /**
         * Up to 16 values can wait for slow subscribers, so tryEmit does not fail at once. With no
         * subscriber, emitted values are dropped.
         */
        val callbacks = MutableSharedFlow<Int>(extraBufferCapacity = 16)
    }

    class NetworkMonitor(private val connectionManager: ConnectionManager) {
        /**
         * The connection manager's own state flow, passed through unchanged.
         */
        fun observe(): Flow<Boolean> = connectionManager.state

        fun isNetworkAvailable(): Boolean = connectionManager.isNetworkAvailable()
    }

    /** 101 while an activity is started, 100 once none is; the current state first when asked. */
    class AppStateTracker(private val tracker: ActivityTracker) : ForegroundStateSource {
        /**
         * The same flow as observeState, with subscribe used as emitCurrent.
         */
        override fun observeForeground(subscribe: Boolean): Flow<Int> = observeState(subscribe)

        fun observeState(emitCurrent: Boolean): Flow<Int> {
            // Each activity event re-reads startedCount; the event itself is ignored.
            val states = tracker.activityFlow.map { if (tracker.startedCount > 0) 101 else 100 }
            // With emitCurrent, the current value goes first. Repeats then collapse, so 101, 101,
            // 100 emits 101 and then 100.
            return (if (emitCurrent) states.onStart { emit(if (tracker.startedCount > 0) 101 else 100) } else states)
                .distinctUntilChanged()
        }
    }

    /** The rewarded ad unit; no custom parameters are configured. */
    class AdUnitProvider(adUnitId: String) {
        /**
         * Built once and handed out by get, so every caller shares the same AdUnits.
         */
        private val units = AdUnits(RewardedUnit(MediatorConfig(adUnitId), CustomParams(false, CustomParams.Type.SINGLE, emptyList(), null)))

        fun get(): AdUnits = units
    }

    class AdUnits(val rewardedConfig: RewardedUnit)

    class RewardedUnit(val mediatorConfig: MediatorConfig, val customParams: CustomParams)

    class MediatorConfig(val adUnitId: String)

    /** Extra parameters keyed to the ad unit: one value (SINGLE, KEYWORD) or a list (LIST). */
    class CustomParams(val isEnabled: Boolean, val type: Type, val values: List<String>, val value: String?) {
        enum class Type { SINGLE, LIST, KEYWORD }
    }
}
