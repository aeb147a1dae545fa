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
        val a = value.first
        // Only Double thresholds are kept; entries of any other type in the config list are
        // dropped.
        val triggers = config.productTriggers?.get(key.eventName)?.filterIsInstance<Double>()
        MetricsModule.fine {
            ("[ConfigTrigger] check fired $key." +
                " value $a against $triggers")
        }
        // Fires only on exact equality with a configured threshold, so a value that steps past it
        // never matches.
        return triggers?.firstOrNull { it == a}?.let<Double, TriggerResult<Double>> {
            DoubleTriggerResult(key, it)
        }
    }

    override fun onEnabledChanged(enabled: Boolean) {}

    override fun JsonObject.writeTo() {
        // The cast assumes the metric always holds a Double.
        val a = baseMetric.data.realValue
        val aTrigger = key.eventName
        if (aTrigger != null && a != null) {
            putValue(a as Double, aTrigger)
        }
    }
}
