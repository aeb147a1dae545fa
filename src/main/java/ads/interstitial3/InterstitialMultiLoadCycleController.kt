/*
 * Routes interstitial placements to separate InterstitialLoadCycle instances, one per distinct
 * config key, with an optional default cycle used as the fallback. A lookup goes from placement to
 * config key, then to that key's cycle, then to the default. Every cycle receives the same
 * configUpdateMutex. Destroy and observation calls go to all of getControllers(), so each cycle is
 * torn down or observed together.
 */
package ads.interstitial3

import ads.analytics.AdLoadStateInfo
import ads.interstitial.InterstitialData
import app.interstitial.InterstitialConfig
import app.metrics2.AdMetrics
import config.AdLoadCycleController
import cycle.CycleController
import cycle.CycleKind
import cycle.CycleSpec
import di.wiring.AdCycleDependencies
import impression.ImpressionData
import interstitial.InterstitialAd
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.sync.Mutex
import unnamed.BaseCycleController

class InterstitialMultiLoadCycleController(
    di: AdCycleDependencies,
    private val multiPlacementConfig: AdLoadCycleController,
    private val configUpdateMutex: Mutex,
) : BaseCycleController<InterstitialAd, InterstitialConfig, InterstitialData>() {

    /**
     * The default cycle is built only when isDefaultEnabled is set, so with it off an unmapped
     * placement has no cycle.
     */
    private val defaultController = if (multiPlacementConfig.isDefaultEnabled) {
        InterstitialLoadCycle(di, multiPlacementConfig.defaultPlacement, CycleSpec("Default-${multiPlacementConfig.defaultPlacement}", CycleKind.Default), configUpdateMutex)
    } else {
        null
    }

    // One load cycle per distinct key that placements are mapped to.
    private val controllers = multiPlacementConfig.placements.values
        .distinct()
        .associateWith { InterstitialLoadCycle(di, it, CycleSpec("${it}", CycleKind.Placement), configUpdateMutex) }

    override fun getControllers(): List<InterstitialLoadCycle> {
        // The default cycle comes first, followed by the per-key cycles in the map's iteration
        // order.
        return listOfNotNull(defaultController, *controllers.values.toTypedArray())
    }

    override fun getController(placement: String): CycleController<InterstitialAd, InterstitialConfig, InterstitialData>? {
        val configKey = multiPlacementConfig.placements[placement]
        // An unmapped placement gives a null key, so controllers[null] is null and the default is
        // used. For example, with {"a"->"k1", "b"->"k1"} both placements share one cycle.
        return controllers[configKey] ?: defaultController
    }

    override fun isPlacementCached(placement: String): Boolean {
        val configKey = multiPlacementConfig.placements[placement]
        // This returns false only when neither a mapped cycle nor a default exists.
        val controller = controllers[configKey] ?: defaultController ?: return false
        return controller.isCached()
    }

    override suspend fun destroyAd(isInitial: Boolean) {
        getControllers().forEach { it.destroyAd(isInitial) }
    }

    override suspend fun destroy() {
        getControllers().forEach { it.destroy() }
    }

    override fun observeAds(): Flow<AdLoadStateInfo> {
        // Events from all cycles are interleaved in the order they are emitted.
        return getControllers().map { it.attemptState }.merge()
    }

    override fun observeStates(): Flow<Map<String, ImpressionData>> {
        // combine emits only after every cycle has emitted at least once. When two cycles share a
        // map key, the later cycle's entry overwrites the earlier one.
        return combine(*getControllers().map { it.mediatorDataState }.toTypedArray()) { results ->
            results.fold(mutableMapOf<String, ImpressionData>()) { acc, value -> acc.putAll(value); acc }
        }
    }

    override fun observeStatuses(): Flow<AdMetrics> {
        return getControllers().map { controller -> controller.eventStream }.merge()
    }
}
