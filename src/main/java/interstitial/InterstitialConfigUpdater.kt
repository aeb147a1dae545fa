/*
 * Applies a new interstitial config to the controller while holding the controller's lock. update
 * wraps the load policy's flow, drops states 2 and 3 through ConfigValueFilterCollector, and hands
 * each remaining value to ApplyCollector. ApplyCollector ignores the value itself and performs a
 * full apply. It snapshots the old load cycle, replaces placementConfig, and pushes config fields
 * into the controller's components. Then it switches and updates the load cycles.
 */
package interstitial

import app.interstitial.InterstitialConfig
import java.util.concurrent.TimeUnit
import java.util.logging.Level
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.sync.withLock
import log.InterstitialLog

internal class InterstitialConfigUpdater(
    private val controller: InterstitialControllerImpl,
    private val newConfig: InterstitialConfig
) {

    suspend fun update() {
        // The lock is held until collect returns, so the whole apply runs without interleaving
        // with other holders of controller.lock.
        controller.lock.withLock {
            lz.g0_2(ConfigValueFlow(lz.k.a(controller.loadPolicy.flow)))
                .collect(ApplyCollector(controller, newConfig))
        }
    }

    private class ApplyCollector(
        private val controller: InterstitialControllerImpl,
        private val newConfig: InterstitialConfig
    ) : FlowCollector<Int> {

        override suspend fun emit(value: Int) {
            val logger = InterstitialLog.logger
            if (logger.enabled) logger.javaLogger.log(Level.CONFIG, "Controller: Apply new config")

            // This is read before placementConfig is replaced below; read afterwards, both cycles
            // would come from newConfig.
            val oldCycle = controller.placementConfig.loadCycleConfig.loadCycle()
            val newCycle = newConfig.loadCycleConfig.loadCycle()

            controller.placementConfig = newConfig
            // The delay is in milliseconds and is truncated to whole seconds, so 2500 becomes 2.
            controller.showDelayStorage.setDelay(TimeUnit.MILLISECONDS.toSeconds(newConfig.delay).toInt())
            controller.flags.isEnabled = newConfig.isEnabled
            controller.attemptLimiter.config = newConfig.gameData
            controller.actionCounter.userActionDelay = newConfig.userActionDelay
            controller.lanviTec.config = newConfig.lanviTecConfig

            controller.eventTracker.track(newConfig.loadCycleConfig.eventDelay)

            controller
                .switchLoadCycle(controller.config, oldCycle = oldCycle, newCycle = newCycle)

            controller.loadCycles.update(newConfig)
        }
    }

    private class ConfigValueFlow(private val holder: lz.o1<Int>) : Flow<Int> {

        override suspend fun collect(collector: FlowCollector<Int>) {
            holder.b.collect(
                ConfigValueFilterCollector(collector)
            )
        }

        // Passes every load cycle state except 2 and 3.
        private class ConfigValueFilterCollector<T>(
            private val collector: FlowCollector<T>
        ) : FlowCollector<T> {

            override suspend fun emit(value: T) {
                // A value that is not a Number throws ClassCastException.
                val intValue = (value as Number).toInt()
                if (intValue != 2 && intValue != 3)
                    collector.emit(value)
            }
        }
    }
}
