/*
 * Lifetime metric trigger built from a revenue metric, a count metric and lifetime storage, whose
 * check always returns null. It never yields a result of its own and takes part only through what
 * LifetimeMetric does.
 */
package app.trigger

import app.flow.RevenueValueMetric
import app.flow.CountMetric
import revenue.BidResult
import preferences.DoubleLifetimeStorage as IntLifetimeStorage
import triggers.TriggerSettingsConfig
import config.trigger.TriggerKey
import config.trigger.TriggerResult
import config.trigger.TriggerValue

/**
 * Double value trigger
 */
class DoubleValueTrigger(
    revenueMetric : RevenueValueMetric,
    countMetric : CountMetric,
    lifetimeStorage : IntLifetimeStorage,
    key: TriggerKey
) : LifetimeMetric(revenueMetric,countMetric,lifetimeStorage,key) {

    override fun check( value: TriggerValue<BidResult>, settings: TriggerSettingsConfig): TriggerResult<BidResult>? = null
}
