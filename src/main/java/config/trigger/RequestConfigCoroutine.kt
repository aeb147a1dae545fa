/*
 * Body of the job that checkTriggersCoroutine launches. It logs the trigger map and passes it to
 * updateConfigIgnoreError with true.
 */
package config.trigger

import io.ConfigUpdateTriggerManagerImpl

import com.google.gson.JsonElement
import metrics.MetricsModule

internal suspend fun ConfigUpdateTriggerManagerImpl.requestConfigCoroutine(triggers: Map<String, JsonElement>) {
    MetricsModule.config { "[ConfigTrigger][Update] update config for new triggers: $triggers" }
    updateConfigIgnoreError(triggers, true)
}
