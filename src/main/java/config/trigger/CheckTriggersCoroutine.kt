/*
 * Runs one trigger check against the manager's trigger state and, if it fires, launches a config
 * request carrying the fired values. The check runs only while triggerState.enabled is true. The
 * result's lifetime, session and sessionRelay values become "key:value" strings in a "triggered"
 * JSON array. The request job is stored in the manager's session field, and the previous job is
 * cancelled before a new one is assigned, so only the newest request stays tracked.
 */
package config.trigger

import io.ConfigUpdateTriggerManagerImpl

import com.google.gson.JsonArray
import kotlinx.coroutines.launch
import metrics.MetricsModule

internal suspend fun <T> ConfigUpdateTriggerManagerImpl.checkTriggersCoroutine(
    value: TriggerValue<T>,
    trigger: ConfigTrigger<T>
) {
    val result = triggerState.let { triggerState ->
        if (triggerState.enabled) {
            val config = triggerState.triggers
            val result = trigger.check(value, config)
            result?.also {
                MetricsModule.config { "[ConfigTrigger] checkTriggers trigger ${trigger.key.name()} fired with value $it" }
            }
        } else {
            MetricsModule.config { "[ConfigTrigger] checkTriggers skip: Disabled in config" }
            null
        }
    }
    if (result != null) {
        // Collects "name:value" entries for every named lifetime/session/sessionRelay value
        val triggerUpdate = if (triggerState.enabled) {
            val triggered = JsonArray()
            // Destructuring the result's trigger key gives three names. A null name leaves its
            // slot out even when the result has a value for it.
            val (lifetimeKey, sessionKey, sessionRelayKey) = result.trigger
            if (lifetimeKey != null) {
                // For example, a lifetime name "rev" with a DoubleTriggerResult lifetime of 2.5
                // adds the string "rev:2.5".
                result.lifetime?.let { "$lifetimeKey:${result.format(it)}" }?.let { triggered.add(it) }
            }
            if (sessionKey != null) {
                result.session?.let { "$sessionKey:${result.format(it)}" }?.let { triggered.add(it) }
            }
            if (sessionRelayKey != null) {
                result.sessionRelay?.let { "$sessionRelayKey:${result.format(it)}" }?.let { triggered.add(it) }
            }
            // An empty array gives null, so no request is launched when every slot was skipped.
            if (!triggered.isEmpty()) mapOf("triggered" to triggered) else null
        } else {
            null
        }
        if (!triggerUpdate.isNullOrEmpty()) {
            // The old job is cancelled before it is replaced, so a stale request does not keep
            // running beside the new one.
            session?.cancel()
            session = scope.launch {
                requestConfigCoroutine(triggerUpdate)
            }.apply {
                invokeOnCompletion {
                    MetricsModule.config("[ConfigTrigger][Update] Completed")
                }
            }
        } else {
            MetricsModule.config { "[ConfigTrigger][Update] Skip: Nothing to send" }
        }
    }
}
