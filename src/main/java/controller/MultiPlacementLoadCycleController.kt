/*
 * Builds every cycle at construction, all sharing one Events, so the three flows merge the
 * impressions, closes and clicks of every ad unit, and all sharing the caller's Mutex, so their
 * loads run in turn.
 */
package controller

import ads.config2.MultiPlacementConfig
import app.interstitial.InterstitialPlacementConfig
import cycle.LoadCycle
import cycle.LoadCycleController
import cycle.LoadResult
import di.InterstitialDependencies
import events.AdEvent
import impression.ImpressionData
import interstitial.Interstitial
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.sync.Mutex
import loadinfo.AdLoadInfo
import state.LoadState

/**
 * One load cycle per ad unit the placements map to, plus the default ad unit's when it is enabled;
 * a placement without its own ad unit uses the default cycle.
 */
open class MultiPlacementLoadCycleController(
    dependencies: InterstitialDependencies,
    config: MultiPlacementConfig,
    lock: Mutex,
    adUnits: List<String> = config.adUnitList
) : LoadCycleController<Interstitial, InterstitialPlacementConfig, LoadState> {

    override val multiPlacementConfig: MultiPlacementConfig = config

    private val events = AdUnitLoadCycle.Events()

    private val defaultCycle = if (config.isDefaultEnabled) AdUnitLoadCycle(dependencies, config.defaultAdUnit, lock, events) else null

    /**
     * distinct drops repeated ids, so ["a", "a", "b"] gives two cycles.
     */
    private val cycles = adUnits.distinct().associateWith { AdUnitLoadCycle(dependencies, it, lock, events) }

    /**
     * The default cycle, when it exists, always comes first.
     */
    protected val allCycles = listOfNotNull(defaultCycle) + cycles.values

    /**
     * Every cycle's load runs to the end, one after another, before the first Success is picked.
     * For example, default Fail followed by a Success gives that Success. The result is Fail only
     * when all loads fail or there are no cycles.
     */
    override suspend fun load(): LoadResult =
        allCycles.map { it.load() }.firstOrNull { it is LoadResult.Success } ?: LoadResult.Fail

    override fun isCached(placement: String): Boolean = getLoadCycle(placement)?.isCached() == true

    override fun getAds(): List<Interstitial> = allCycles.mapNotNull { it.ad }

    /**
     * An unmapped placement, or one mapped to an ad unit without a cycle, falls back to the
     * default cycle; that is null when the default is disabled, so isCached returns false.
     */
    override fun getLoadCycle(placement: String): AdUnitLoadCycle? =
        cycles[multiPlacementConfig.placementToAdUnitMap[placement]] ?: defaultCycle

    /** A cycle loads again when the app comes back; nothing else changes with the app's state. */
    override fun onAppStateChanged() {}

    override fun destroy() = allCycles.forEach { it.destroy() }

    override fun getCachedImpressionsFlow(): Flow<Map<String, ImpressionData>> = events.cached

    override fun getAdEventFlow(): Flow<AdEvent> = events.adEvents

    override fun getLoadInfoFlow(): Flow<AdLoadInfo> = events.loadInfo
}
