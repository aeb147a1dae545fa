/*
 * Int lifetime trigger that fires only on the session-relay value, when it equals an entry of
 * interstitialCacheCountNs; the lifetime and session values are never looked at.
 */
package app.trigger

import preferences.DoubleLifetimeStorage as IntLifetimeStorage
import app.metrics.MetricSource
import metrics.MetricsModule
import triggers.TriggerSettingsConfig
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
    metricSource: MetricSource<Int>,
    lifetimeStorage: IntLifetimeStorage,
    key: TriggerKey
) : IntLifetimeTrigger(metricSource,lifetimeStorage,key) {

    override fun check( value: TriggerValue<Int>, settings: TriggerSettingsConfig): TriggerResult<Int>? {
        MetricsModule.logger.fine { "[ConfigTrigger] check fired $key. value $value" }
        // A missing list or no equal entry gives null; e.g. sessionRelay 3 with [1, 3] gives a
        // result holding only sessionRelay 3.
        return settings.interstitialCacheCountNs?.find{ value.sessionRelay == it }?.let{ IntTriggerResult(key, sessionRelay = it)  }
    }
}
