/*
 * Adds a check that returns null for every value and settings, so this lifetime metric never
 * yields a trigger result. It still supplies the averages and JSON output it inherits from
 * LifetimeMetric.
 */
package app.trigger

import config.trigger.TriggerKey
import config.trigger.TriggerResult
import config.trigger.TriggerValue
import revenue.BidResult
import app.flow.CountMetric
import app.flow.RevenueValueMetric
import triggers.TriggerSettingsConfig
import preferences.DoubleLifetimeStorage as IntLifetimeStorage

class RevenueLifetimeMetric(revenueMetric: RevenueValueMetric, impressionMetric: CountMetric, lifetimeStorage: IntLifetimeStorage, key: TriggerKey) : LifetimeMetric(revenueMetric, impressionMetric, lifetimeStorage, key) {
    override fun check(value: TriggerValue<BidResult>, settings: TriggerSettingsConfig): TriggerResult<BidResult>? {
        return null
    }
}
