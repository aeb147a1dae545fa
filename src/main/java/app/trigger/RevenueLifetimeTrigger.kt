/*
 * Passes a revenue metric, an impression count metric and impression storage, with a key, to
 * LifetimeMetric. The storage type is DoubleLifetimeStorage, imported under the IntLifetimeStorage
 * alias. check returns null for every BidResult value and config.
 */
package app.trigger

import app.flow.CountMetric
import app.flow.RevenueValueMetric
import revenue.BidResult
import config.trigger.TriggerKey
import config.trigger.TriggerResult
import config.trigger.TriggerValue
import triggers.TriggerSettingsConfig
import preferences.DoubleLifetimeStorage as IntLifetimeStorage

class RevenueLifetimeTrigger(
    revenueMetric: RevenueValueMetric,
    impressionMetric: CountMetric,
    impressionStorage: IntLifetimeStorage,
    key: TriggerKey
):
    LifetimeMetric(revenueMetric, impressionMetric, impressionStorage, key){

    override fun check(
        value: TriggerValue<BidResult>,
        config: TriggerSettingsConfig
    ): TriggerResult<BidResult>? {
        return null
    }
}
