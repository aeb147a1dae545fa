/*
 * Wraps a single InterstitialLoadCycle for one placement, built with a Default CycleSpec, and
 * sends every call to it. Placement arguments are ignored, so every placement maps to this one
 * cycle. initialize() starts the cycle and stop() stops it.
 */
package ads.interstitial3

import ads.analytics.AdLoadStateInfo
import ads.interstitial.InterstitialData
import app.interstitial.InterstitialConfig
import app.metrics2.AdMetrics
import cycle.CycleController
import cycle.CycleKind
import cycle.CycleSpec
import cycle.CycleStateProvider
import cycle.PlacementCycleController
import di.wiring.AdCycleDependencies
import impression.ImpressionData
import interstitial.InterstitialAd
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.sync.Mutex

class SinglePlacementCycleController(
    di: AdCycleDependencies,
    placement: String,
    configUpdateMutex: Mutex,
): PlacementCycleController<InterstitialAd, InterstitialConfig, InterstitialData>, CycleStateProvider {

    private val controller: CycleController<InterstitialAd, InterstitialConfig, InterstitialData> = InterstitialLoadCycle(di, placement, CycleSpec("Default", CycleKind.Default), configUpdateMutex)

    /**
     * The placement argument is ignored, and the wrapped cycle's cached state is reported.
     */
    override fun isPlacementCached(placement: String): Boolean = controller.isCached()

    override fun observeAds(): Flow<AdLoadStateInfo> = controller.attemptState

    // The single cycle is always called with true, whatever the argument.
    override suspend fun destroyAd(isInitial: Boolean) = controller.destroyAd(true)

    override suspend fun destroy() = controller.destroy()

    /**
     * This gives an empty list when the cycle holds no ad, otherwise a list with that one ad.
     */
    override fun getConfigs(): Collection<InterstitialAd> = listOfNotNull(controller.getAd())

    override fun setConfig(config: InterstitialConfig) {
        controller.updateConfig(config)
    }

    override fun observeStates(): Flow<Map<String, ImpressionData>> = controller.mediatorDataState

    override fun clear() {
        // Clearing only cancels a scheduled cache, and the current config and any loaded ad are
        // left unchanged.
        controller.cancelScheduledCache()
    }

    /**
     * The same cycle is returned for any placement string, including unknown ones.
     */
    override fun getController(placement: String): CycleController<InterstitialAd, InterstitialConfig, InterstitialData> = controller

    override fun observeStatuses(): Flow<AdMetrics> {
        return controller.eventStream
    }

    override suspend fun initialize() {
        controller.start()
    }

    override fun stop() {
        controller.stop()
    }
}
