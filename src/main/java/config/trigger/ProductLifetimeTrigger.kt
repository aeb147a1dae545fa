/*
 * Matches a string metric against the config. check looks up the key's event name in
 * productTriggers, keeps only the string entries, and returns a Result holding the first entry
 * equal to the lifetime value, or null. Only the lifetime slot of a Result is ever filled. reset
 * and onEnabledChanged do nothing, because the class holds no state of its own.
 */
package config.trigger

import app.metrics.MetricSource
import com.google.gson.JsonObject
import config.trigger.TriggerKey.TriggerEventKey
import triggers.TriggerSettingsConfig

/**
 * The trigger of a string product metric: fires when the value equals one of the strings the
 * config lists for the metric; writes the value under the metric's key.
 */
class ProductLifetimeTrigger(
    metric: MetricSource<String>,
    override val key: TriggerEventKey
) : BaseProductTrigger<String>(metric) {
    override fun reset() {}

    /**
     * Example: with productTriggers["level"] = [3, "gold"] and a lifetime value of "gold", the 3
     * is dropped and Result(key, "gold") comes back; a value of "bronze" gives null.
     */
    override fun check(value: TriggerValue<String>, config: TriggerSettingsConfig): TriggerResult<String>? =
        config.productTriggers?.get(key.eventName)?.filterIsInstance<String>()
            ?.firstOrNull { it == value.first }
            ?.let { Result(key, it) }

    override fun onEnabledChanged(enabled: Boolean) {}

    /**
     * Writes the metric's current data.realValue, not a matched string, so the property is present
     * even when nothing has fired.
     */
    override fun JsonObject.writeTo() {
        addProperty(key.eventName, baseMetric.data.realValue)
    }

    private data class Result(
        override val trigger: TriggerKey,
        override val lifetime: String?,
        override val session: String? = null,
        override val sessionRelay: String? = null,
    ) : TriggerResult<String>() {
        override fun format(toFormat: Any): String = toFormat.toString()
    }
}
