/*
 * Lifetime trigger linking a HistoryMetric and a DoubleLifetimeStorage to a key through
 * LifetimeTrigger. Its check returns null for every BidResult value and config, so it reports
 * nothing itself.
 */
package app.trigger

import app.flow.HistoryMetric
import revenue.BidResult
import config.trigger.TriggerKey
import config.trigger.TriggerResult
import config.trigger.TriggerValue
import triggers.TriggerSettingsConfig
import preferences.DoubleLifetimeStorage

class LifetimeValueTrigger(metric: HistoryMetric, lifetime: DoubleLifetimeStorage, key: TriggerKey):
    LifetimeTrigger(metric, lifetime, key){

    override fun check(
        value: TriggerValue<BidResult>,
        config: TriggerSettingsConfig
    ): TriggerResult<BidResult>? {
        return null
    }
}
