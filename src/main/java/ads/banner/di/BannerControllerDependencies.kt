/*
 * Gathers every collaborator the banner controller needs, and through create wires them for a
 * single MAX banner ad unit. create builds the retry and connection helpers, a shared floor
 * config, a mediator config with MAX capabilities, and analytics components that forward events to
 * the given listener. It also adds constant stubs for bidding, Amazon, LevelPlay, feature flags
 * and ceilings. The floor, the service holder and the mediator are shared by both cycle factories:
 * the main one tagged "[Banner]" and the precache one tagged "[BannerPrecache]".
 */
package ads.banner.di

import ads.analytics.AdTypeEventSource
import ads.applovin.config.AdUnitType
import ads.applovin.config.MaxBannerMediatorConfigImpl
import ads.applovin.config.AdUnitConfig
import ads.banner.ServiceHolder
import ads.banner.collectBannerState
import ads.banner.config.DefaultBannerConfig
import ads.banner.removeOverlay
import ads.banner.size.BannerSize
import ads.banner.size.DisplayMetrics2
import ads.config.AdConfig
import ads.loading.BannerCycleFactory
import adcomponents.AdComponents
import adcomponents.AdComponentsFactory
import amazon.wrapper.AdLoadResult
import amazon.wrapper.AmazonWrapper
import analytics.attempt.CyvoNorEventSender
import analytics2.AnalyticsManager
import android.app.Application
import app.analytics.listener.AnalyticsEventListener
import app.analytics2.AdEventLogger
import app.banner.mediator.BannerMediatorDependencies
import app.config3.BannerMediatorConfigImpl
import app.config3.CustomFloorConfigImpl
import app.config3.FloorConfig
import app.features.AdFeatureFlags
import app.mirevel.RetryTimeoutFactory
import app.sdk.AdSdkState
import adunit.AdUnitController
import bannerlog.BannerLog
import com.amazon.device.ads.AdError
import com.applovin.sdk.AppLovinSdk
import com.lorrafen.ads.AdType
import com.lorrafen.ads.FirebaseFlags
import com.lorrafen.ads.NetworkCapabilities2
import com.lorrafen.analytics.event.AnalyticsEvent
import com.unity3d.ironsourceads.IronSourceAds
import dependencies.MediatorDependencies
import di.RewardedControllerBuilder
import ads.applovin.config.BiddingConfig
import bid.BidResult
import experiments.Experiments
import impression.Impression
import impression.ImpressionInfo
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import pricefloor.FloorPolicy
import request.AdRequestThread
import store.MutableFloorValue
import ads.banner.UploaderDependencies
import ads.banner.config.BannerConfig
import ads.banner.size.AdaptiveConfig
import ads.banner2.BannerAnalyticsTracker
import ads.delay.AdShowDelayFeature
import ads.loading.AdLoaderFactory
import ads.utils.ApplicationTracker
import app.banner.mediator.BannerMediatorProxy
import app.coroutine.CoroutineScopeProvider
import app.events.EventBus
import app.mirevel.ClientEnableController
import app.mirevel.RetryTimeout
import app.session.SessionTracker
import app.stats.LoadAttemptCounter
import app.threads.ThreadLimiter
import app.utils.Clock
import connectivity.ConnectionManager
import floor.CustomFloorImpl
import lifecycle.ActivityTracker

/** What BannerControllerImpl is made with; [create] makes them as the app has them. */
class BannerControllerDependencies internal constructor(
    internal val application: ApplicationTracker,
    internal val activityTracker: ActivityTracker,
    internal val sessionTracker: SessionTracker,
    internal val connectionManager: ConnectionManager,
    internal val mediator: BannerMediatorProxy,
    internal val eventBus: EventBus,
    internal val viewBus: EventBus,
    internal val analyticsTracker: BannerAnalyticsTracker,
    internal val retryDelayProvider: RetryTimeout,
    internal val loadSwitch: ClientEnableController,
    internal val threadLimiter: ThreadLimiter,
    internal val adaptiveConfig: AdaptiveConfig,
    internal val floorConfig: CustomFloorImpl,
    internal val appHolder: CoroutineScopeProvider,
    internal val viewConfig: UploaderDependencies,
    internal val loadAttempts: LoadAttemptCounter,
    internal val clock: Clock,
    internal val initController: AdShowDelayFeature,
    internal val bannerConfig: BannerConfig,
    internal val adCycleFactory: AdLoaderFactory<Any>,
    internal val precacheFactory: AdLoaderFactory<Any>,
) {
    internal companion object {
        /**
         * The MAX banner of [adUnitId] once the ads component's [initJob] is done, at the custom floor (off with no
         * config answer), with no bidding, Amazon bid, LevelPlay or post-bid; its analytics sent to [analytics] with
         * [commonParams], its first loads held by [initController].
         */
        fun create(
            application: Application, adUnitId: String, activityTracker: ActivityTracker,
            sessionTracker: SessionTracker, analytics: AnalyticsManager, commonParams: AnalyticsEventListener, initJob: Job,
            initController: AdShowDelayFeature, clock: Clock,
        ): BannerControllerDependencies {
            // MAX banner views made without a context take the SDK's.
            AppLovinSdk.getInstance(application)
            // The application tracker is shared by the retry factory, the mediator dependencies
            // and the controller.
            val appTracker = ApplicationTracker(application, sessionTracker)
            // The same connection manager feeds the retry factory and the controller.
            val connection = ConnectionManager.getInstance(application)
            val retries = RetryTimeoutFactory(connection, appTracker)
            // Built with full-cycle repeat, no post-bid, an empty list and a single RETRY_MS
            // entry; the mediator config and the floor below share this object.
            val floors = CustomFloorConfigImpl(
                false, FloorConfig.CycleMode.FullCycleRepeat, FloorConfig.PostBidMode.NoPostBid, emptyList(),
                arrayListOf(RETRY_MS)
            )
            // The mediator config declares the MAX capabilities and carries the same floors
            // object.
            val mediatorConfig =
                BannerMediatorConfigImpl(true, NetworkCapabilities2.ApplovinMaxCapabilities, 0L, false, false, floors, 0.0)
            // The one MAX unit config for adUnitId; the lambdas of AdConfig, of the ad unit
            // controller and of MaxSettings all return it.
            val maxConfig = MaxBannerMediatorConfigImpl(true, adUnitId, false, "", 0, 0L, emptyMap())
            // Built with an empty set; the mediator dependencies and the controller share it.
            val adaptive = AdaptiveConfig(emptySet())
            // The clock and analytics sink are the caller's, and impression events are routed to
            // commonParams.
            val components = object : AdComponents {
                override val clock = clock
                override val sink = analytics
                override val commonParams = commonParams
                override val impressionParams = object : AdEventLogger {
                    // Every logged event goes to commonParams.onEvent, and the impression argument
                    // is dropped.
                    override fun logEvent(event: AnalyticsEvent.AnalyticsEventBuilder, impression: Impression?) =
                        commonParams.onEvent(event)
                    // Reports the MAX capabilities as its controller.
                    override fun getAdController() = NetworkCapabilities2.ApplovinMaxCapabilities
                }
                /** No first-party store is told of impressions and clicks. */
                override val adEventConsumer = object : config.AdConfig {
                    override fun onImpression(adType: AdType, ad: ImpressionInfo) = Unit
                    override fun onClick(adType: AdType, ad: ImpressionInfo) = Unit
                }
            }
            // Both lambdas return fixed objects, so every read gives the same MAX config and the
            // same disabled bidding.
            val adConfig = AdConfig(
                { maxConfig }, { NoBidding },
                MediatorDependencies.Common(components, AdUnitController { maxConfig }, adaptive),
                NoFeatureFlags(application)
            )
            // Every Amazon request returns this failure, so no Amazon bid is ever added.
            val noAmazon =
                AmazonWrapper { _, _ -> AdLoadResult.Failure(AdError("Amazon Publisher Services are not set up")) }
            // getCeiling always returns null, and onAdShown does nothing.
            val noCeiling = object : FloorPolicy {
                override fun onAdShown(adType: AdType) = Unit
                override fun getCeiling(adType: AdType): Double? = null
            }
            // Both cycle factories and the controller share this one mediator.
            val mediator = BannerMediatorProxy(
                mediatorConfig,
                BannerMediatorDependencies(
                    adConfig, RewardedControllerBuilder.MaxWrapper(initJob), NoLevelPlay(adConfig), noAmazon, noCeiling,
                    { BannerLog.logInfo { "bidding attempt $it" } }, appTracker, retries
                )
            )
            // create reads the experiments' current value, so it must be called after the
            // experiments hold one.
            val relay = Experiments.requireValue().params.sessionRelay
            // The floor uses the same floors config and retry factory; its stored value starts as
            // null.
            val floor = CustomFloorImpl(floors, relay, MutableFloorValue(null), BannerLog, retries, false)
            // One holder shared by the cycle factories and the state-collecting event bus, so the
            // cycles' banner states reach the containers' services.
            val services = ServiceHolder()
            // The event source is tagged with the banner type's value and is used by the load
            // analytics.
            val sender = AdTypeEventSource().apply { info = AdRequestThread(AdType.BANNER.value) }
            // Both factories share the default config, clock, mediator, mediator config, floor,
            // analytics and services; only the tag differs.
            fun factory(tag: String) =
                BannerCycleFactory(tag, DefaultBannerConfig, clock, mediator, mediatorConfig, floor, analytics, services)
            // The positional order must match the constructor: the event bus comes before the view
            // bus, and the main factory before the precache one.
            return BannerControllerDependencies(
                appTracker, activityTracker, sessionTracker, connection, mediator,
                // The cycles' banner states reach the container's click protection; the overlay jobs being out, the
                // view bus only clears a container's overlay.
                EventBus { it.collectBannerState(services) }, EventBus { it.removeOverlay() },
                BannerAnalyticsTracker(CyvoNorEventSender(analytics), AdComponentsFactory(components, sender)),
                retries.createRetryTimeout(listOf(RETRY_MS)), ClientEnableController(true, BannerLog), ThreadLimiter(),
                adaptive,
                floor, { CoroutineScopeProvider.ApplovinConfig(MaxSettings(maxConfig)) },
                // A container's parts are made with it: nothing more is told of it.
                {}, LoadAttemptCounter(), clock, initController, DefaultBannerConfig,
                factory("[Banner]"), factory("[BannerPrecache]")
            )
        }

        /**
         * Ten seconds, used as the floors' retry entry, as the controller's retry timeout and as
         * NoBidding's wait.
         */
        private const val RETRY_MS = 10_000L
    }

    /** MAX's banner ad unit, with no extra ad units. */
    private class MaxSettings(private val unit: AdUnitConfig) : CoroutineScopeProvider.Config {
        /**
         * No extra ad units: the type is SINGLE, with an empty placement and no names.
         */
        override fun adUnits() = object : CoroutineScopeProvider.AdUnits {
            override val isEnabled = false
            override fun type() = AdUnitType.SINGLE
            override fun placement() = ""
            override fun names() = emptyList<String>()
        }
        /**
         * Returns the unit given at construction, which is create's MAX config.
         */
        override fun banner() = unit
    }

    /** MAX bidding is off; its steps would wait [RETRY_MS]. */
    private object NoBidding : BiddingConfig {
        override val isEnabled = false
        override val mode = BiddingConfig.Mode.CustomFloors
        override val biddingAdUnitId = ""
        /**
         * A single wait of RETRY_MS; every other list is empty.
         */
        override val delayTimeBidding = listOf(RETRY_MS)
        override val floors = emptyList<BidResult>()
        override val floorsSteps = emptyList<Double>()
        override val fixFloorAdUnits = emptyList<String>()
        override val waitBidding = false
        override val isMultiAdUnitsEnabled = false
    }

    /** No remote switch is on; the screen is the app's. */
    private class NoFeatureFlags(private val application: Application) : AdFeatureFlags {
        /**
         * Every flag answers false, whatever is asked.
         */
        override fun isEnabled(flag: FirebaseFlags) = false
        /**
         * Read on each access from the current resources, paired with the standard banner size.
         */
        override val displayMetrics: DisplayMetrics2
            get() = application.resources.displayMetrics
                .let { DisplayMetrics2(it.widthPixels, it.heightPixels, BannerSize.STANDARD) }
    }

    /** LevelPlay is not in the app: it never initialises. */
    private class NoLevelPlay(override val adConfig: AdConfig) : AdSdkState {
        /**
         * Always false, and loadFlow completes without emitting anything.
         */
        override val isInitialized = false
        override val loadFlow: Flow<Unit> = emptyFlow()
        /**
         * Load results are ignored.
         */
        override fun reportLoadResult(format: IronSourceAds.AdFormat, slotId: String, bid: AdLoadResult) = Unit
    }
}
