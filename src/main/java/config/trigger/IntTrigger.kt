/*
 * Fires when an int metric reading exactly equals one of the ints listed for its event name in the
 * config's productTriggers. writeTo puts the current real value into JSON under that name. reset
 * and onEnabledChanged do nothing here.
 */
package config.trigger

import app.metrics.MetricSource
import config.trigger.TriggerKey.TriggerEventKey
import com.google.gson.JsonObject
import metrics.MetricsModule
import triggers.TriggerSettingsConfig

class IntTrigger(
    metric: MetricSource<Int>,
    override val key: TriggerEventKey
): BaseProductTrigger<Int>(metric) {
    override fun reset() {}

    override fun check(
        value: TriggerValue<Int>,
        config: TriggerSettingsConfig
    ): TriggerResult<Int>? {
        val current = value.first
        // Only Int entries are kept. A missing map or event name gives null, and then no result.
        val triggers = config.productTriggers?.get(key.eventName)?.filterIsInstance<Int>()
        MetricsModule.fine {
            ("[ConfigTrigger] check fired $key." +
                    " value $current against $triggers")
        }
        // The first configured value equal to the reading becomes the result's lifetime, and the
        // other slots stay null.
        return triggers?.firstOrNull { it == current}?.let<Int, TriggerResult<Int>> {
            IntTriggerResult(key, it)
        }
    }

    override fun onEnabledChanged(enabled: Boolean) {}

    override fun JsonObject.writeTo() {
        val current = baseMetric.data.realValue
        val eventName = key.eventName
        if (eventName != null && current != null) {
            putValue(current, eventName)
        }
    }
}
