/*
 * Integer lifetime trigger whose check returns null for every value and config, so it never yields
 * a TriggerResult of its own. Its constructor arguments go straight to IntLifetimeTrigger.
 */
package app.trigger

import app.metrics.MetricSource
import config.trigger.IntLifetimeTrigger
import config.trigger.TriggerKey
import config.trigger.TriggerResult
import config.trigger.TriggerValue
import triggers.TriggerSettingsConfig
import preferences.DoubleLifetimeStorage as IntLifetimeStorage

class EmptyIntegerTrigger(
    metricSource: MetricSource<Int>,
    storage: IntLifetimeStorage,
    key: TriggerKey
) : IntLifetimeTrigger(metricSource, storage, key) {

    override fun check(value: TriggerValue<Int>, config: TriggerSettingsConfig): TriggerResult<Int>? {
        return null
    }
}
