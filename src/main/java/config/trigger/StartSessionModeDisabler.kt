/*
 * When invoked with a session id, resets every trigger in the owner's current metric map; for
 * BaseMetricTrigger this sets enabled back to false.
 */
package config.trigger

import io.ConfigUpdateTriggerManagerImpl

import metrics.MetricsModule
import java.util.logging.Level

internal class StartSessionModeDisabler(private val owner: ConfigUpdateTriggerManagerImpl) :
    suspend (Int) -> Unit {
    override suspend fun invoke(startSessionId: Int) {
        if (MetricsModule.isEnabled) {
            MetricsModule.logger.log(Level.CONFIG, "[ConfigTrigger] Disable StartSessionMode for Session")
        }

        for (trigger in owner.metricMap.value.values) {
            trigger.reset()
        }
    }
}
