package di

import adholder.AdEventHolder
import ads.applovin.max.RewardedController
import ads.applovin.max.RewardedListenerBase
import ads.bid.cache.AuctionResult2
import ads.data.ControllerAttemptData
import ads.rewarded2.RewardedAd2
import adsconfig.RewardedConfig
import analytics.attempt.CyvoNorEventSender
import analytics2.EventConsumer
import android.app.Activity
import app.analytics.listener.AnalyticsEventListener
import app.session.SessionTracker
import app.utils.Clock
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxRewardedAd
import com.lorrafen.ads.AdType
import com.lorrafen.analytics.event.AnalyticsEvent
import connectivity.ConnectionManager
import floor.CustomFloorData
import impression.Bid
import impression.ImpressionData
import impression.ImpressionDataImpl
import impression.ImpressionId
import impression.SimpleImpressionId
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.suspendCancellableCoroutine
import lanvitec.LanviTecRewarded
import lifecycle.ActivityTracker
import maxsdk.AdEvent
import mediation.ProviderResult
import mediator.LoadResult
import pricefloor.PriceFloor
import showdelay.ShowDelayController
import stopping.StopResult
import waterfall.WaterfallInfo
import java.util.UUID
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume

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
    val reporter = Reporter()
    val cacheTimer = CacheTimer(retryMillis)
    val mediator = Mediator(adUnitId, activityTracker, sessionTracker, reporter, initJob, clock)
    val prebid = DisabledStage()
    val postBid = DisabledStage()
    val impressionTracker = ImpressionTracker(lanviTecFactory)
    val eventTracker = EventTracker(analytics, commonParams, clock)
    val callbackTracker = CallbackTracker()
    val networkMonitor = NetworkMonitor(connectionManager)
    val appStateTracker = AppStateTracker(activityTracker)
    val activityProvider = activityTracker
    /** Loaded ads are held by the controller's own cache; nothing else caches them. */
    val adCache: Any? = null
    val adSettings = settings
    val priceFloorPolicy = PriceFloorPolicy(cacheTimer)
    val adUnitProvider = AdUnitProvider(adUnitId)
    /** Requests are made by the mediator itself. */
    val adRequestFactory: Any? = null
    val initDelayController = ShowDelayController()

    /** The server's switch (on with no config answer) and the game's, and the game's as it changes. */
    class Config {
        val serverEnabled = AtomicBoolean(true)
        val localEnabled = AtomicBoolean(false)
        val enabledFlow = MutableStateFlow(false)

        fun setEnabled(enabled: Boolean) {
            localEnabled.set(enabled)
            enabledFlow.value = enabled
        }
    }

    /** The current load cycle's impression id, renewed once its ad is shown, and its custom floor. */
    class Reporter {
        @Volatile
        var impressionId: ImpressionId = newId()
            private set
        val customFloorData = CustomFloor(null)

        fun clear() {
            impressionId = newId()
        }

        fun fillEvent(event: AnalyticsEvent.Builder) {
            impressionId.onEvent(event)
        }

        private fun newId(): ImpressionId = SimpleImpressionId(UUID.randomUUID().toString())
    }

    class CustomFloor(val priceFloor: PriceFloor?)

    /** The wait before the next load cycle after one ends without an ad. */
    class CacheTimer(private val timeoutMillis: Long) {
        /** The wait is the same after every cycle: nothing to reset. */
        fun reset() = Unit

        fun nextTimeout(): Long = timeoutMillis
    }

    /** With no floor config the floor never steps: a failed cycle waits [cacheTimer]'s time and no post-bid follows. */
    class PriceFloorPolicy(private val cacheTimer: CacheTimer) {
        fun onCycleFailed() = Unit

        fun onMediatorFailed() = Unit

        fun isEligible(priceFloor: PriceFloor): Boolean = false

        fun isEligibleForNext(priceFloor: PriceFloor): Boolean = false

        fun retryTimeout(): CacheTimer = cacheTimer
    }

    /** A load stage with no config: it is off and gives no ad. */
    class DisabledStage {
        val priceConfig = PriceConfig()

        fun isEnabled(): Boolean = false

        fun isLoading(): Boolean = false

        suspend fun load(minPrice: Double): AuctionResult2<RewardedAd2> = AuctionResult2.Fail("Provider disabled.")

        suspend fun load(priceFloor: PriceFloor?, isAuction: Boolean): AuctionResult2<RewardedAd2> =
            AuctionResult2.Fail("Provider disabled.")

        fun stop(stopPrebid: Boolean, stopCache: Boolean): AuctionResult2<RewardedAd2>? = null
    }

    class PriceConfig {
        fun isEnabled(): Boolean = false

        fun minPrice(): Double = 0.0
    }

    /**
     * The mediator: one MAX rewarded ad of [adUnitId] at a time, loaded on the host activity once the
     * ads component's [initJob] is done. A forced stop ends a running load without an ad.
     */
    class Mediator(
        private val adUnitId: String,
        private val activityTracker: ActivityTracker,
        private val sessionTracker: () -> SessionTracker,
        private val reporter: Reporter,
        val initJob: Job,
        private val clock: Clock,
    ) {
        /** Nothing makes the loaded ad stale here. */
        val events = MutableSharedFlow<Unit>()
        @Volatile
        private var pending: CancellableContinuation<ProviderResult<RewardedAd2>>? = null

        fun isReady(): Boolean = initJob.isCompleted

        fun stop(force: Boolean, stopPrebid: Boolean): StopResult {
            val running = pending ?: return StopResult.Idle
            if (!force) return StopResult.Idle
            pending = null
            running.resume(LoadResult.Failure("Load stopped."))
            return StopResult.Cancelled(CancellationException("Mediator load stopped."))
        }

        suspend fun load(price: Double): ProviderResult<RewardedAd2> {
            val activity = activityTracker.currentActivity ?: activityTracker.activityFlow.first().second
            val session = sessionTracker()
            val impressionId = reporter.impressionId
            val start = clock.now()
            val maxAd = MaxRewardedAd.getInstance(adUnitId, activity)
            return suspendCancellableCoroutine { continuation ->
                pending = continuation
                maxAd.setListener(object : RewardedListenerBase() {
                    override fun onAdLoaded(ad: MaxAd) {
                        pending = null
                        val event = AdEvent.AdEventFactory.create(
                            ad, AdType.REWARDED, impressionId, start, clock.now(), CustomFloorData.DEFAULT, null, null
                        )
                        val controller = RewardedController(event, AdEventHolder(event, false, clock), session, maxAd, null, clock)
                        val data = ImpressionDataImpl(AdType.REWARDED, impressionId, 0.0, start, clock.now(), event.network, null)
                        if (continuation.isActive) continuation.resume(LoadResult.Success(MaxRewarded(controller, data), null, PriceFloor(0.0)))
                    }

                    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
                        pending = null
                        maxAd.setListener(null)
                        maxAd.destroy()
                        if (continuation.isActive) continuation.resume(LoadResult.Failure(error.message ?: "Load failed."))
                    }
                })
                continuation.invokeOnCancellation {
                    pending = null
                    maxAd.setListener(null)
                    maxAd.destroy()
                }
                maxAd.loadAd()
            }
        }
    }

    /**
     * A loaded MAX rewarded ad: its controller's states as the game is told them (1 cached, 2 shown,
     * 3 clicked, 4 completed, 5 closed), and 0 once it can no longer show (display failed, destroyed).
     */
    class MaxRewarded(private val controller: RewardedController, override val impressionData: ImpressionDataImpl) : RewardedAd2 {
        private val states = MutableSharedFlow<Int>(replay = 1, extraBufferCapacity = 16)
        private var gone = false

        init {
            states.tryEmit(1)
            controller.stateFlow.subscribe { state ->
                when (state) {
                    3 -> states.tryEmit(2)
                    5 -> states.tryEmit(3)
                    6 -> states.tryEmit(4)
                    7 -> states.tryEmit(5)
                    4, 8 -> if (!gone) {
                        gone = true
                        states.tryEmit(0)
                    }
                }
            }
        }

        override val bid = Bid(impressionData.network, impressionData.revenue)
        override val isRewarded: Boolean get() = true
        override val lifecycle: Flow<Int> get() = states
        override val isShowing: Boolean get() = controller.isActive

        override fun show(activity: Activity, placement: String): Boolean = controller.show(activity, placement)

        override fun destroy() = controller.destroy()
    }

    /** Cross promo's campaigns and what a promo is made with. */
    class ImpressionTracker(val lanviTecFactory: LanviTecFactory)

    class LanviTecFactory(val clock: Clock, private val session: () -> SessionTracker, val campaignProvider: CampaignProvider) {
        val sessionTracker: SessionTracker get() = session()
    }

    fun interface CampaignProvider {
        fun nextCampaign(): LanviTecRewarded.Campaign?
    }

    /** The analytics the controller reports to, with the parameters every event carries. */
    class EventTracker(val analytics: EventConsumer, private val commonParams: AnalyticsEventListener, val clock: Clock) {
        val paramsFiller = ParamsFiller(commonParams)
        val attemptLogger = AttemptLogger(CyvoNorEventSender(analytics))
        /** When the running load cycle started (epoch ms). */
        @Volatile
        var cycleStartTime: Long = clock.now()

        fun logWaterfall(info: WaterfallInfo) = Unit
    }

    class ParamsFiller(private val commonParams: AnalyticsEventListener) {
        fun fill(event: AnalyticsEvent.Builder, impressionData: ImpressionData?) {
            commonParams.onEvent(event)
            (impressionData as? ImpressionDataImpl)?.impressionId?.onEvent(event)
        }
    }

    class AttemptLogger(private val sender: CyvoNorEventSender) {
        fun log(attempt: ControllerAttemptData) = sender.sendAttemptEvent(attempt)
    }

    /** The states sent to the game, cross promo's and the loaded ad's. */
    class CallbackTracker {
        val callbacks = MutableSharedFlow<Int>(extraBufferCapacity = 16)
    }

    class NetworkMonitor(private val connectionManager: ConnectionManager) {
        fun observe(): Flow<Boolean> = connectionManager.state

        fun isNetworkAvailable(): Boolean = connectionManager.isNetworkAvailable()
    }

    /** 101 while an activity is started, 100 once none is; the current state first when asked. */
    class AppStateTracker(private val tracker: ActivityTracker) {
        fun observeState(emitCurrent: Boolean): Flow<Int> {
            val states = tracker.activityFlow.map { if (tracker.startedCount > 0) 101 else 100 }
            return (if (emitCurrent) states.onStart { emit(if (tracker.startedCount > 0) 101 else 100) } else states)
                .distinctUntilChanged()
        }
    }

    /** The rewarded ad unit; no custom parameters are configured. */
    class AdUnitProvider(adUnitId: String) {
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
