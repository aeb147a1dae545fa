/*
 * Applies config each time the filtered state flow emits, holding the controller mutex for the
 * whole collection, so concurrent loads wait.
 */
package ads.rewarded2

import adsconfig.RewardedConfig
import kotlinx.coroutines.sync.withLock
import app.coroutines2.g0_2
import app.coroutines2.o1

suspend fun RewardedControllerImpl.loadConfig(config: RewardedConfig) {
    mutex.withLock {
        val flow = g0_2(ConfigFlow(loadStateFlow() as o1))
        flow.collect(ConfigApplyCollector(this, config))
    }
}
