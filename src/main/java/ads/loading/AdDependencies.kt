package ads.loading

import ads.banner.ServiceHolder
import ads.banner2.BannerAnalyticsTracker
import ads.delay.AdShowDelayFeatureImpl
import ads.firstparty.FirstPartyDataManager
import ads.utils.ApplicationTracker
import app.mirevel.ClientEnableController
import app.mirevel.RetryTimeoutImpl
import app.banner.mediator.BannerMediatorProxy
import app.session.SessionTracker
import app.utils.Clock
import coroutine.CoroutineScopeProvider
import pipeline.Pipeline
import connection.ConnectionManager
import lifecycle.ActivityTracker
import events.EventBus
import floor.CustomFloorImpl
import store.Store
import cache.AdCache
import remoteconfig.RemoteConfig

/**
 * Holds all dependencies for banner ad loading.
 */
internal class AdDependencies(
    val prefs: ApplicationTracker,
    val cache: AdCache,
    val activityTracker: ActivityTracker,
    val sessionTracker: SessionTracker,
    val connectionManager: ConnectionManager,
    val timeSource: BannerMediatorProxy,
    val primaryPipeline: Pipeline,
    val secondaryPipeline: Pipeline,
    val adConfig: BannerAnalyticsTracker,
    val deviceInfo: RetryTimeoutImpl,
    val sessionStore: ClientEnableController,
    val remoteConfig: RemoteConfig,
    val store: Store,
    val bannerFactory: BannerAdLoaderFactory,
    val precacheFactory: BannerPrecacheFactory,
    val eventBus: EventBus,
    val timer: CustomFloorImpl,
    val logger: CoroutineScopeProvider,
    val network: ServiceHolder,
    val purchases: FirstPartyDataManager,
    val host: Clock,
    val metrics: AdShowDelayFeatureImpl,
)
