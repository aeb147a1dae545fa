/*
 * Passes a one-element list, so it holds one cycle plus the optional default. The config is read
 * once from configFlow.value, so later emissions never reach this controller.
 */
package controller

import ads.config2.MultiPlacementConfig
import di.InterstitialDependencies
import kotlinx.coroutines.sync.Mutex

/**
 * One load cycle for every placement: the first ad unit of [schedulerList], or the interstitial ad
 * unit when the list is empty. It keeps the multi placement config in effect when it was built.
 */
class SinglePlacementLoadCycleController(
    dependencies: InterstitialDependencies,
    schedulerList: List<String>,
    lock: Mutex
) : MultiPlacementLoadCycleController(
    dependencies,
    dependencies.settings.configFlow.value.getLoadConfig().getMultiPlacementConfig(),
    lock,
    listOf(schedulerList.firstOrNull() ?: dependencies.adUnitId)
) {
    /**
     * The placement is ignored. allCycles puts the default cycle first when it is enabled, and
     * then it serves every placement; otherwise the cycle from the list does.
     */
    override fun getLoadCycle(placement: String): AdUnitLoadCycle? = allCycles.first()
}
