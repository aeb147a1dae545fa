/*
 * Holds twenty-four collaborators for an ad cycle as read-only constructor properties and has no
 * behavior of its own. Several property names differ from the types they hold, so the declared
 * type, not the name, tells what each one is.
 */
package di.wiring

import ads.interstitial.InterstitialRequestReporter
import ads.interstitial2.InterstitialProviderFactory

/**
 * adProviderA and adProviderB both take an InterstitialProviderFactory, so only their position or
 * named arguments keep them apart.
 */
internal class AdCycleDependencies(
    val adStorage: app.mirevel.ClientEnableController,
    val adConfigStore: app.mirevel.RetryTimeoutFactory,
    val adNetworkRegistry: app.interstitial.InterstitialConfig,
    val adSourceRegistry: adsource.AdSourceRegistry,
    val adProviderA: InterstitialProviderFactory,
    val adProviderB: InterstitialProviderFactory,
    val adTimer: adtimer.AdTimer,
    val adRuleSet: InterstitialRequestReporter,
    val adPolicy: com.lorrafen.ads.AdStatsHolder,
    val adEventSink: interstitial.CallbackController,
    val connectionTracker: app.utils.Clock,
    val sessionRecord: ads.suppression.Config,
    val activityTracker: lifecycle.ActivityTracker,
    val connectionManager: app.connection.ConnectionManager,
    val sessionState: appstate.AnrDailyCounter,
    val analyticsSink: app.analytics2.AnalyticsSink,
    val cycleStore: ads.limit.LimitConfigHolder,
    val cycleRules: ads.limit.UserActionLimit,
    val cycleTimer: ralnora.MlController,
    val cycleMetrics: interstitial.CloseButtonWatcher,
    val userSession: floor.CustomFloorImpl,
    val scheduler: app.coroutine.CoroutineScopeProvider,
    val configMapper: ads.firstparty.FirstPartyDataManager,
    val appState: ads.delay.AdShowDelayFeatureImpl
)
