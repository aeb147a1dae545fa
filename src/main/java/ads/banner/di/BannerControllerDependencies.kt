package ads.banner.di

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

/** What BannerControllerImpl is made with. */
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
)
