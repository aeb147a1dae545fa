/*
 * Binds a RevenueListMetric, imported as ListMetric, to a TriggerKey through ListMetricBase. Its
 * check returns null for every BidResult value and config.
 */
package app.trigger

import app.flow.RevenueListMetric as ListMetric
import revenue.BidResult
import config.trigger.TriggerKey
import config.trigger.TriggerResult
import config.trigger.TriggerValue
import triggers.TriggerSettingsConfig

class ListMetricTrigger(metric: ListMetric, key: TriggerKey) : ListMetricBase(metric, key) {
    override fun check(
        value: TriggerValue<BidResult>,
        config: TriggerSettingsConfig
    ): TriggerResult<BidResult>? {
        return null
    }
}
