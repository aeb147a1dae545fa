/*
 * Sets up the app's modules once per process, only in the main process, in a fixed order under a
 * lock. One Clock, DeviceStorage, session tracker and set of session preferences are built first
 * and shared by analytics, lifecycle, stats and Experiments. Config, consent, identification and
 * the analytics modules follow, each wired to objects made earlier. Flows for storage changes,
 * session config and the user id are launched in app-wide scopes and keep running after this
 * returns. The flag is set only at the end, so if a step throws, a later call runs the whole
 * sequence again.
 */
package app.startup

import app.update.AppUpdate
import app.broadcast.IntentBroadcaster
import app.rate.RateManager
import deeplink.DeepLinkHandler
import analytics2.Analytics
import analytics2.MlAnalytics as AnalyticsModule
import analytics2.AnalyticsManager as AnalyticsModulesApi
import analytics.AnalyticsService
import ads.analytics.AnalyticsHolder as AnalyticsReporter
import android.content.Context
import appcontext.AppContext
import app.lifecycle.adjust.AdjustStateTrackerImpl as AppInfoProvider
import applifecycle.LifecycleModule
import lifecycle.ActivityTracker
import lifecycle.AppLifecycle
import app.lifecycle.ApplicationTrackerImpl
import appsession.SessionModule
import com.lorrafen.battery.BatteryManager
import com.lorrafen.fcm.FcmManager
import config.Config
import config.ConfigModulesApi
import app.timeout.SecondsToMillisMapper as SessionConfigAdapter
import connection.ConnectionProvider
import consent4.ConsentManager
import crashlytics.CrashlyticsHelper
import experiments.Experiments
import experimentscope.ExperimentScope
import extensions.ExtensionModule
import extensions.ExtensionPlugin
import identification.AdConfigManager
import identification.Identification
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.rx2.asFlow
import monitoring.MonitoringModule
import overrides.ExperimentOverrides
import registry.PluginRegistry
import preinit.PreInitializer
import privatra.LanviTecFacade
import referrer.ReferrerModule
import sampling.DeviceSampler
import app.flow2.AppScopes
import segmentation.SegmentationTracker
import sessiontracker.SessionTracker as ConfigSessions
import lifecycle.session.NewSessionTrackerImpl
import session.SessionConfigFlow
import lifecycle.session.SessionRelayTracker as SessionObserver
import lifecycle.session.InitConfigLambda
import lifecycle.session.SessionRelayPreferences as SessionPrefs
import lifecycle.session.HeartbeatSessionTrackerImpl as SessionTrackerImpl
import sessionconfig.SessionConfig
import stats.RevenueStats
import stats.SessionStats
import storage.DeviceStorage
import support.SupportModule
import app.utils.Clock
import version.VersionProvider

object AppInitializer {

    /**
     * Read and written only inside the synchronized initialize, so concurrent callers run the
     * setup once.
     */
    @Volatile
    private var initialized: Boolean = false

    @Synchronized
    fun initialize(context: Context) {
        // A secondary process skips everything and leaves the flag false; checkMainProcess caches
        // its first answer.
        if (initialized.not() && BaseApplication.checkMainProcess(context)) {
            // An already registered provider is kept; otherwise the new provider always returns
            // the context passed to this call.
            if (AppContext.provider == null) {
                AppContext.provider = ContextProvider { context }
            }

            PreInitializer.initialize(context)

            // The extension plugin is registered before any of the modules below are created.
            PluginRegistry.register(ExtensionPlugin())

            SegmentationTracker.getInstance(context)

            //region Session and experiments.
            val clock = Clock()
            val storage = DeviceStorage(context, clock)
            val sessionPrefs = SessionPrefs(context)
            val sessionTracker = SessionTrackerImpl(storage, sessionPrefs)
            val sessionObserver = SessionObserver(sessionTracker)
            val appInfoProvider = AppInfoProvider(context.applicationContext)
            // The cast gives access to setMlAnalytics, registerConsumer and setExtraParamsApi,
            // which are called on this same object near the end.
            val analytics = Analytics.factory.getOrCreate(Analytics.AnalyticsDi(storage)) as AnalyticsModulesApi
            val analyticsReporter = AnalyticsReporter(analytics)
            // storage, sessionTracker and sessionPrefs are the same instances given to the stats,
            // Experiments and lifecycle objects, so all of them share one session state.
            val newSessionTracker = NewSessionTrackerImpl(
                storage,
                sessionTracker,
                appInfoProvider,
                sessionPrefs,
                analyticsReporter
            )
            AppLifecycle.getOrCreate(
                AppLifecycle(storage, newSessionTracker, ApplicationTrackerImpl(context, ActivityTracker.getInstance(context)))
            )
            val sessionStats = SessionStats(storage, sessionTracker, sessionPrefs)
            val connectionProvider = ConnectionProvider(context)
            val revenueStats = RevenueStats(newSessionTracker, sessionTracker, connectionProvider)
            val versionProvider = VersionProvider(context, storage)

            Experiments.getInstance(
                Experiments.Params(
                    context,
                    appInfoProvider,
                    clock,
                    ExperimentOverrides(),
                    DeviceSampler(context, clock),
                    storage,
                    sessionObserver,
                    newSessionTracker,
                    versionProvider,
                    sessionStats,
                    revenueStats
                )
            )

            // Each storage change is passed to sessionTracker.onStorageChanged. The collector runs
            // in ExperimentScope.scope and is not tied to this call.
            storage.observeChanges()
                .onEach { sessionTracker.onStorageChanged(it) }
                .launchIn(ExperimentScope.scope)
            //endregion

            SessionModule.getInstance(context)

            //region Config.
            // The config follows the sessions of the same tracker.
            ConfigSessions.instance = ConfigSessions.of(storage)
            val config = Config.getInstance(context) as ConfigModulesApi
            // Config is created after the session objects so that it can be handed to
            // newSessionTracker here.
            newSessionTracker.adjustJob = config
            // A launch with the sandbox deep link (sampleapps://sandbox_<x>?id=<config>) names the config to request.
            IntentBroadcaster.listeners.add(DeepLinkHandler())

            // Values from the flow built on config, SessionConfigAdapter and SessionConfig.DEFAULT
            // go to InitConfigLambda, which is bound to the same sessionObserver that Experiments
            // received.
            SessionConfigFlow(config, SessionConfigAdapter(), SessionConfig.DEFAULT)
                .onEach(InitConfigLambda(sessionObserver))
                .launchIn(ExperimentScope.scope)
            //endregion

            // The consent screen's start flow checks for an app update through it (requireValue).
            AppUpdate.getOrCreate(context)
            val consentManager = ConsentManager.getInstance(context)
            // The config's first request waits for the Agate state (nothing released it): it is known once
            // the consent start check has completed, and a blocked app makes no config requests.
            val consentService = consentManager.consentComponents.consentService
            // Each initSignal emission sets debug mode to true when the app is not blocked and to
            // false when it is.
            consentService.initSignal.subscribe { config.setDebugMode(!consentService.isBlockedByAgate()) }

            val identification = Identification.getInstance(context)
            // Device and installation ids are set on config right after Identification is created
            // and before AdConfigManager starts.
            config.setDeviceIds(identification.deviceIds())
            config.setInstallationIds(identification.installationIds())
            AdConfigManager.getInstance(context)

            // Forward Firebase consent changes to Crashlytics.
            CrashlyticsHelper.observeFirebaseConsent(
                context,
                consentManager.adsConsentFlow
                    .asFlow()
                    .map { it.getVendorConsents()[AnalyticsService.FIREBASE] == true }
            )

            FcmManager.getInstance(context)

            //region Analytics modules.
            val analyticsModule = AnalyticsModule.FACTORY.getOrCreate(Pair(context, ActivityTracker.getInstance(context)))
            LanviTecFacade.FACTORY.getOrCreate(context)
            // The one analytics module is used in three ways: as ML analytics, as an event
            // consumer and as the source of extra params.
            analytics.setMlAnalytics(analyticsModule)
            analytics.registerConsumer(analyticsModule)
            analytics.setExtraParamsApi(analyticsModule)
            //endregion

            // The product metrics the game's MetricsPlugin reads (Component.instance).
            app.metrics.Component.CREATOR.getOrCreate(context)

            // ActivityTracker.getInstance was already called for AppLifecycle and for the
            // analytics module; this line calls it again.
            ActivityTracker.getInstance(context)
            LifecycleModule.getInstance(context)
            BatteryManager.getInstance(context)
            ExtensionModule.init(context)
            ReferrerModule.getInstance(context)
            MonitoringModule.getInstance(context)
            SupportModule.getInstance(context)
            // The config-driven rate prompt: counts the sessions and opens the dialog on the config's sessions.
            RateManager.getOrCreate(context)

            // Keep Crashlytics user id in sync with the segmentation user id.
            SegmentationTracker.get().userId
                .onEach { CrashlyticsHelper.setUserId(it) }
                .launchIn(AppScopes.ioScope)

            // Mark initialized.
            initialized = true
        }
    }
}
