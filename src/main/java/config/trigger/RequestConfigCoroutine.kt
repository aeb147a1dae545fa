package config.trigger

import com.google.gson.JsonElement
import metrics.MetricsModule

/**
 * Sends the fired trigger entries as a config update; errors from the update are ignored here, so
 * a failed request does not cancel the caller.
 */
internal suspend fun ProductMetricsTriggerManager.requestConfigCoroutine(triggers: Map<String, JsonElement>) {
    MetricsModule.config {
        d("[ConfigTrigger][Update] update config for new triggers: $triggers")
    }
    updateConfigIgnoreError(triggers, true)
}
