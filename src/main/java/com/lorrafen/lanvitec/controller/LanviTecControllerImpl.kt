/*
 * Keeps the cross-promo ad placements in line with the latest config. Two app-scope coroutines
 * drive it. The first applies each new config to the selectors and the cache controller, empties
 * the request set, queues a cache clear and refreshes. The second refreshes after every cache
 * signal. refresh asks the interstitial, rewarded and main selectors for a campaign at the session
 * position, wraps each one in its ad type, and queues the campaign each selector wants cached.
 */
package com.lorrafen.lanvitec.controller

import ads.lanvitec.BaseLanviTecAd
import ads.lanvitec.LanviTecAd
import analytics2.AnalyticsApi
import app.cache.CacheController
import app.lanvitec.ad.InterstitialAd2
import app.lanvitec.config.ConfigStore
import app.lanvitec.controller.ConfigFlowProviders
import app.lanvitec.utils.AutoCloseManager
import app.session.SessionTracker
import app.settings.CampaignSelector
import app.settings.InterstitialCampaignSelector
import app.settings.RewardedCampaignProvider
import app.settings.SettingsManager
import bratazo.LanviTecModule
import campaign.cache.CacheCommand
import connection.ConnectionManager
import dependencies.AdDependencies
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import lanvitec.event.AdEventTracker
import lanvitec.main.MainLanviTecController
import lanvitec.placement.PlacementConfig
import lanvitec.runner.CoroutineScopes
import lanvitec.tracker.LanviTecTracker
import playable2.CampaignInfo
import java.util.Collections

/**
 * The cross-promo controller: applies each config to the three placements (interstitial,
 * rewarded, main) and the cache, keeps one ready ad per placement whose campaign is cached, queues
 * the campaigns to cache, and holds the single ad being shown.
 */
internal class LanviTecControllerImpl(
    val settings: SettingsManager,
    val rewardedSelector: RewardedCampaignProvider,
    val interstitialSelector: InterstitialCampaignSelector,
    private val configStore: ConfigStore,
    private val eventTracker: AdEventTracker,
    val cacheController: CacheController,
    val tracker: LanviTecTracker,
    private val autoCloseManager: AutoCloseManager,
    val sessionTracker: SessionTracker,
    val networkMonitor: ConnectionManager,
    private val analytics: AnalyticsApi,
) : ConfigFlowProviders {

    /** Lets a placement say its campaign was shown; its next campaign is then queued for caching. */
    inner class ShowNotifier(private val selector: CampaignSelector<*>) {
        /**
         * Calls queueCache without refresh's lock, which is why requested is a synchronized set. A
         * campaign that is already cached, or already requested under this config, is not queued
         * again.
         */
        fun notifyShown() = queueCache(selector)
    }

    /** The ad being shown, null when none. */
    @Volatile
    var currentAd: BaseLanviTecAd<*>? = null

    /** The ad last made available to show. */
    val availability = MutableStateFlow<LanviTecAd?>(null)

    /**
     * Read-only aliases of constructor values. ad reads the same volatile currentAd.
     */
    val ad: BaseLanviTecAd<*>? get() = currentAd
    val session get() = sessionTracker.getSession()
    val cacheState: CacheController get() = cacheController
    val partnerTracker: RewardedCampaignProvider get() = rewardedSelector
    val interstitialTracker: InterstitialCampaignSelector get() = interstitialSelector
    /**
     * One notifier per placement selector. intervalNotifier uses the settings manager, which is
     * also the selector for the main placement in refresh.
     */
    val partnerNotifier = ShowNotifier(rewardedSelector)
    val interstitialNotifier = ShowNotifier(interstitialSelector)
    val intervalNotifier = ShowNotifier(settings)

    /**
     * Each provider is replaced only inside refresh, under this object's lock. A null provider
     * means its selector had no campaign for the current position.
     */
    override var primaryProvider: InterstitialAd2? = null
        private set
    override var secondaryProvider: PlacementConfig? = null
        private set
    override var tertiaryProvider: MainLanviTecController? = null
        private set

    /**
     * The null start value of availability is filtered out, so collectors receive only actual ads.
     */
    override val configFlow: Flow<LanviTecAd> = availability.filterNotNull()

    /** Campaigns queued for caching under the current config, so a failed one is not retried in a loop. */
    private val requested: MutableSet<String> = Collections.synchronizedSet(HashSet())

    init {
        // The order of steps matters. The selectors and the cache controller get the new config
        // before requested is emptied, before the Clear command is queued, and before refresh
        // picks campaigns under that config.
        CoroutineScopes.appScope.launch {
            configStore.state.collect { config ->
                settings.currentConfig = config.mainConfig
                rewardedSelector.config = config.rewardedConfig
                interstitialSelector.config = config.interstitialConfig
                cacheController.lanviTecConfig = config
                // Its cache error thresholds (cm_over) go to the error count: a campaign whose files
                // failed that often is skipped, and the next one is cached.
                cacheController.config.sessionStore = config.cacheConfig
                requested.clear()
                // toSet passes a snapshot of the protected campaigns, so later changes to the
                // controller's set do not reach the queued command.
                cacheController.enqueue(CacheCommand.Clear(config, cacheController.protectedCampaigns.toSet()))
                refresh()
            }
        }
        // Each processed cache command may have made a campaign ready.
        CoroutineScopes.appScope.launch {
            cacheController.signals.collect { refresh() }
        }
    }

    /** The session number, which places shows in the session sequence. */
    fun currentPosition(): Int = session.id

    /**
     * Rebuilds the ready ad of each placement from its selector and queues what is to be cached.
     * Nothing changes while an ad is being shown.
     */
    @Synchronized
    fun refresh() {
        // While an ad is on screen, the placements keep their current objects and no caching is
        // queued.
        if (currentAd != null) return
        // All three selectors are given the same position, which is the session id.
        val position = currentPosition()
        primaryProvider = interstitialSelector.selectCampaignToShow(position)
            ?.let { InterstitialAd2(it, dependencies(it), eventTracker, this) }
        secondaryProvider = rewardedSelector.selectCampaignToShow(position)
            ?.let { PlacementConfig(it, dependencies(it), eventTracker, this) }
        tertiaryProvider = settings.selectCampaignToShow(position)
            ?.let { MainLanviTecController(it, dependencies(it), eventTracker, this, sessionTracker) }
        LanviTecModule.fine {
            "Refresh: interstitial=${primaryProvider?.creativeId}, rewarded=${secondaryProvider?.creativeId}, " +
                "main=${tertiaryProvider?.creativeId}"
        }
        // Caching is requested even when a selector had nothing to show, because the campaign to
        // cache is chosen separately from the one to show.
        listOf(interstitialSelector, rewardedSelector, settings).forEach { queueCache(it) }
    }

    private fun queueCache(selector: CampaignSelector<*>) {
        val campaign = selector.selectCampaignToCache(currentPosition()) ?: return
        // A campaign that is already cached is skipped. add returns false for an id that was
        // requested before. For example, campaign c1 is queued on the first pass and skipped on
        // every later pass until a new config empties the set.
        if (cacheController.events.loadCampaignCacheState(campaign.id).ready) return
        if (requested.add(campaign.id)) {
            cacheController.enqueue(CacheCommand.Cache(campaign))
        }
    }

    private fun dependencies(campaign: CampaignInfo) = AdDependencies(campaign, eventTracker, analytics)
}
