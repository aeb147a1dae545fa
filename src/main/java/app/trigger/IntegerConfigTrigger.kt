/*
 * Matches an integer trigger value against three optional config lists: first against
 * interstitialNoFillAll, second against interstitialNoFill, third against interstitialNoFillNs. It
 * returns an IntTriggerResult holding whichever components matched, or null when none did.
 */
package app.trigger

import app.metrics.MetricSource
import config.trigger.IntLifetimeTrigger
import config.trigger.IntTriggerResult
import config.trigger.TriggerKey
import config.trigger.TriggerResult
import config.trigger.TriggerValue
import metrics.MetricsModule
import triggers.TriggerSettingsConfig
import preferences.DoubleLifetimeStorage as IntLifetimeStorage

class IntegerConfigTrigger(
    metricSource: MetricSource<Int>,
    storage: IntLifetimeStorage,
    key: TriggerKey
) : IntLifetimeTrigger(metricSource, storage, key) {

    override fun check(value: TriggerValue<Int>, config: TriggerSettingsConfig): TriggerResult<Int>? {
        MetricsModule.d { "[ConfigTrigger] check fired $key. value $value" }
        val ignoreIf = config.interstitialNoFillAll
        val loadIf = config.interstitialNoFill
        val notIf = config.interstitialNoFillNs

        // Each lookup is null when its list is null, empty or lacks the component. For example,
        // value (3, 5, 7) with lists [3], null and [1, 7] gives ignore=3, load=null, not=7.
        val ignore: Int? = ignoreIf?.firstOrNull { it == value.first }
        val load: Int? = loadIf?.firstOrNull { it == value.second }
        val not: Int? = notIf?.firstOrNull { it == value.third }
        // One matching list is enough to build a result.
        val result: TriggerResult<Int>? = if (ignore == null && load == null && not == null) {
            null
        } else {
            IntTriggerResult(key, ignore, load, not)
        }
        return result
    }
}
