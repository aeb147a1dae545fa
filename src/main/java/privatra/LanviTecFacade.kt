/*
 * Builds the ad controller's whole dependency graph once, in the constructor, from a Context.
 * Singletons for config, connection, activity and ad identity are fetched first. One
 * AdEventTracker, one set of session dependencies, one cache state repository and one set of
 * filters are then shared across the cache, selection, tracking and settings objects. Each object
 * is created only after everything it takes, so the order of steps in init is fixed by the
 * constructor arguments. The finished controller is the only object kept; the exposed providers
 * read straight through to it. Instances are meant to come from FACTORY.
 */
package privatra

import android.content.Context
import ads.lanvitec.LanviTecAd
import analytics2.Analytics
import app.cache.CacheController
import app.cache.file.CacheFileProvider
import app.cache.loader.CacheCampaignLoader
import app.cache.restore.RestoreCacheStateProcessor as RestoreCacheProcessor
import app.cache.state.CacheStateMapper
import app.cache.state.CacheStateRepositoryImpl
import app.campaign.filter.CampaignEnabledFilter
import app.campaign.filter.CountLimitFilter
import app.campaign.filter.ImpressionCapFilter
import app.campaign.filter.NotInstalledFilter
import app.config.flow.ConfigFlowSource
import app.lanvitec.config.ConfigStore
import app.lanvitec.core.AppDependencies
import app.core.SessionComponents as SessionDependencies
import app.lanvitec.utils.AdvertisingIdHolder
import app.lanvitec.utils.AutoCloseManager
import lifecycle.ActivityTracker
import lifecycle.AppLifecycle
import app.settings.InterstitialCampaignSelector
import app.settings.RewardedCampaignProvider
import app.settings.SettingsManager
import app.utils.SingletonHolder
import com.lorrafen.lanvitec.controller.LanviTecControllerImpl
import config.Config
import connection.ConnectionManager
import lanvitec.cache.clear.ClearCacheProcessor
import lanvitec.config.InterstitialPlacementConfig
import lanvitec.config.PlacementDefaults
import lanvitec.config.RewardedPlacementConfig
import lanvitec.event.AdEventTracker
import app.lanvitec.ad.InterstitialAd2
import lanvitec.main.MainLanviTecController
import lanvitec.placement.PlacementConfig
import lanvitec.tracker.LanviTecTracker
import lanvitec.tracker.TrackerDependencies
import lanvitec.web.LanviTecRequestManager
import device.orientation.OrientationProvider
import identification.AdConfigManager
import kotlinx.coroutines.flow.Flow

internal class LanviTecFacade(
    context: Context
) : LanviTecFacadeApi, LanviTecProvider {

    /**
     * The only state the facade holds; every other object from init is reachable only through it.
     */
    val controller: LanviTecControllerImpl

    init {
        val configProvider = Config.getInstance(context)
        val connectionManager = ConnectionManager.getInstance(context)
        val analytics = Analytics.factory.requireValue()
        // The process's activity tracker and the session tracker of the lifecycle set at app start.
        val activityTracker = ActivityTracker.getInstance(context)
        val sessionTracker = AppLifecycle.getInstance().getSessionInfo()
        val adConfigManager = AdConfigManager.getInstance(context)
        val settings = ConfigFlowSource(context)

        val adEventTracker = AdEventTracker(context)

        val orientationProvider = OrientationProvider(context)

        // This count limit filter is passed to both the clear-cache processor and the settings
        // manager, so both see the same counts from the shared event tracker.
        val impressionCap = CountLimitFilter(adEventTracker)

        val notInstalledFilter = NotInstalledFilter(context)

        // One request manager serves both the cache state repository and the tracker, so both use
        // the same connection manager.
        val requestManager = LanviTecRequestManager(connectionManager)

        val appDependencies = AppDependencies(adEventTracker, analytics)
        val sessionDependencies = SessionDependencies(adEventTracker, appDependencies)

        val fileProvider = CacheFileProvider(context)
        val mapper = CacheStateMapper(fileProvider)
        // This repository is shared by the loader, the clear and restore processors and the cache
        // controller, so all of them act on one cache state.
        val cacheStateProvider = CacheStateRepositoryImpl(requestManager, mapper)

        val cacheLoader = CacheCampaignLoader(
            cacheStateProvider,
            orientationProvider,
            sessionDependencies,
            connectionManager,
        )

        val clearCacheProcessor = ClearCacheProcessor(
            notInstalledFilter,
            impressionCap,
            cacheStateProvider,
            sessionDependencies,
        )

        val cacheRestoreProcessor = RestoreCacheProcessor(cacheStateProvider)

        val cacheController = CacheController(
            sessionDependencies,
            cacheStateProvider,
            cacheLoader,
            clearCacheProcessor,
            cacheRestoreProcessor,
        )

        // Takes the cache controller, so it can only be built after the whole cache part of the
        // graph.
        val campaignEnabledFilter = CampaignEnabledFilter(cacheController)

        val impressionCapFilter = ImpressionCapFilter(sessionDependencies)

        val placementConfigProvider = ConfigStore(configProvider)

        val trackerDependencies = TrackerDependencies(adEventTracker, analytics)

        val lanviTecTracker = LanviTecTracker(
            trackerDependencies,
            requestManager,
            AdvertisingIdHolder(adConfigManager)
        )

        val settingsManager = SettingsManager(
            sessionTracker,
            notInstalledFilter,
            campaignEnabledFilter,
            impressionCapFilter,
            impressionCap,
            settings,
            adEventTracker,
        )

        // The same three filter instances are given to both campaign providers, differing only in
        // the log tag string.
        val rewardedCampaignCache = RewardedCampaignProvider(
            adEventTracker,
            "[RewardedProvider]",
            notInstalledFilter,
            campaignEnabledFilter,
            impressionCapFilter,
        )

        // both providers start with a disabled default placement config
        val defaultSettings = PlacementDefaults.defaultSelectionMode
        // Config is set right after construction, so the controller never receives a provider
        // without a placement config.
        rewardedCampaignCache.config = RewardedPlacementConfig(false, defaultSettings, emptyList())

        val interstitialCampaignCache = InterstitialCampaignSelector(
            adEventTracker,
            "[InterstitialProvider]",
            notInstalledFilter,
            campaignEnabledFilter,
            impressionCapFilter,
        )
        interstitialCampaignCache.config = InterstitialPlacementConfig(false, defaultSettings, emptyList())

        val autoCloseManager = AutoCloseManager(activityTracker, sessionTracker)

        // Receives the same sessionTracker and connectionManager instances used earlier in init.
        controller = LanviTecControllerImpl(
            settingsManager,
            rewardedCampaignCache,
            interstitialCampaignCache,
            placementConfigProvider,
            adEventTracker,
            cacheController,
            lanviTecTracker,
            autoCloseManager,
            sessionTracker,
            connectionManager,
            analytics,
        )
    }

    /**
     * Each read goes to the controller, so callers always see its current value rather than a
     * snapshot from construction.
     */
    override val configFlow: Flow<LanviTecAd>
        get() = controller.configFlow

    override val primaryProvider: InterstitialAd2?
        get() = controller.primaryProvider
    override val secondaryProvider: PlacementConfig?
        get() = controller.secondaryProvider

    override val tertiaryProvider: MainLanviTecController?
        get() = controller.tertiaryProvider

    companion object {

        /**
         * Wraps the constructor as the creator of a SingletonHolder keyed by Context.
         */
        val FACTORY = LanviTecFacadeFactory(::LanviTecFacade)

    }
    class LanviTecFacadeFactory(creator: (Context) -> LanviTecFacadeApi) : SingletonHolder<LanviTecFacadeApi, Context>(creator)
}
