/*
 * Fires when a double metric reading exactly equals one of the numbers listed for its event name
 * in the config's productTriggers. writeTo puts the metric's current real value into JSON under
 * that same name.
 */
package config.trigger

import app.metrics.MetricSource
import config.trigger.TriggerKey.TriggerEventKey
import com.google.gson.JsonObject
import metrics.MetricsModule
import triggers.TriggerSettingsConfig

class DoubleTrigger(
    metric: MetricSource<Double>,
    override val key: TriggerEventKey
): BaseProductTrigger<Double>(metric) {
    override fun reset() {}

    override fun check(
        value: TriggerValue<Double>,
        config: TriggerSettingsConfig
    ): TriggerResult<Double>? {
        val current = value.first
        // Entries that are not Double are dropped. A missing map or event name gives null, and
        // then no result.
        val triggers = config.productTriggers?.get(key.eventName)?.filterIsInstance<Double>()
        MetricsModule.fine {
            ("[ConfigTrigger] check fired $key." +
                " value $current against $triggers")
        }
        // Equality is exact, so a configured 2.0 matches a reading of 2.0 but not 1.999. The first
        // match becomes the result's lifetime.
        return triggers?.firstOrNull { it == current}?.let<Double, TriggerResult<Double>> {
            DoubleTriggerResult(key, it)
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
