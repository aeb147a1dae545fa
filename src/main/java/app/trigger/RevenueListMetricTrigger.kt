/*
 * Binds a RevenueListMetric and a TriggerKey through RevenueListMetricBase. Its check returns null
 * for every BidResult value and config, so this class adds no matching rule of its own.
 */
package app.trigger

import app.flow.RevenueListMetric
import revenue.BidResult
import config.trigger.TriggerKey
import config.trigger.TriggerResult
import config.trigger.TriggerValue
import triggers.TriggerSettingsConfig

class RevenueListMetricTrigger(metric: RevenueListMetric, key: TriggerKey) : RevenueListMetricBase(metric, key) {
    override fun check(
        value: TriggerValue<BidResult>,
        config: TriggerSettingsConfig
    ): TriggerResult<BidResult>? {
        return null
    }
}
