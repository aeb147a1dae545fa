/*
 * Double lifetime trigger wiring a RevenueValueMetric and a DoubleLifetimeStorage to a key through
 * DoubleLifetimeTrigger. Its check returns null for every BidResult value and config, so this
 * class adds no matching rule.
 */
package app.trigger

import app.flow.RevenueValueMetric
import revenue.BidResult
import config.trigger.DoubleLifetimeTrigger
import config.trigger.TriggerKey
import config.trigger.TriggerResult
import config.trigger.TriggerValue
import triggers.TriggerSettingsConfig
import preferences.DoubleLifetimeStorage

class RevenueDoubleTrigger(metric: RevenueValueMetric, lifetime: DoubleLifetimeStorage, key: TriggerKey):
    DoubleLifetimeTrigger(metric, lifetime, key){

    override fun check(
        value: TriggerValue<BidResult>,
        config: TriggerSettingsConfig
    ): TriggerResult<BidResult>? {
        return null
    }
}
