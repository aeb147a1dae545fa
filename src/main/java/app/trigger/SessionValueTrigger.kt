package app.trigger

import app.metrics.IntLifetimeStorage
import app.metrics.MetricSource
import metrics.MetricsModule
import config.settings.TriggerTriggerSettings
import config.trigger.IntLifetimeTrigger
import config.trigger.IntTriggerResult
import config.trigger.TriggerKey
import config.trigger.TriggerResult
import config.trigger.TriggerValue

/**
 * Session value trigger
 *
 * @param metricSource
 * @param lifetimeStorage
 * @param key
 */
class SessionValueTrigger(
    metricSource: MetricSource,
    lifetimeStorage: IntLifetimeStorage,
    key: TriggerKey
) : IntLifetimeTrigger(metricSource,lifetimeStorage,key) {

    /**
     * Matches only on exact equality with the sessionRelay value; lifetime and session are
     * ignored.
     */
    override fun check( value: TriggerValue<Int>, settings: TriggerTriggerSettings): TriggerResult<Int>? {
        MetricsModule.logger.fine { "[ConfigTrigger] check fired $key. value $value" }
        // Returns the first matching configured value, or null when the list is missing or nothing
        // matches.
        return settings.sessionValueTriggers?.find{ value.sessionRelay == it }?.let{ IntTriggerResult(key, sessionRelay = it)  }
    }
}
