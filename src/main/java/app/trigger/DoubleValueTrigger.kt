package app.trigger

import app.flow.RevenueValueMetric
import app.metrics.AdditionalMetric
import app.flow.CountMetric
import app.metrics.IntLifetimeStorage
import config.settings.TriggerTriggerSettings
import config.trigger.TriggerKey
import config.trigger.TriggerResult
import config.trigger.TriggerValue

/**
 * Double value trigger
 */
class DoubleValueTrigger(
    countMetric : CountMetric,
    additionalMetric : AdditionalMetric,
    lifetimeStorage : IntLifetimeStorage,
    key: TriggerKey
) : DoubleLifetimeTrigger(countMetric,additionalMetric,lifetimeStorage,key) {

    /**
     * Never fires: this trigger only supplies values through its base class.
     */
    override fun check( value: TriggerValue<RevenueValueMetric>, settings: TriggerTriggerSettings): TriggerResult<RevenueValueMetric>? = null
}
