package app.trigger

import android.content.SharedPreferences
import com.google.gson.k
import config.trigger.BaseMetricTrigger
import config.trigger.ConfigTrigger
import config.trigger.TriggerKey
import config.trigger.TriggerValue
import g3.BidResult
import app.flow.CountMetric
import app.flow.RevenueValueMetric
import yo.IntLifetimeStorage
import yo.LifetimeValue

/**
 * Keeps a stored baseline of revenue and impressions so values can be reported relative to it.
 */
abstract class LifetimeMetric(revenueMetric: RevenueValueMetric, impressionMetric: CountMetric,
    lifetimeStorage: IntLifetimeStorage, key: TriggerKey) : BaseMetricTrigger<BidResult, Double>(revenueMetric) {
    override val key: TriggerKey
        get() = this.metricKey
    val impressionMetric: CountMetric
    val impressionStorage: LifetimeValue<Int>
    val metricKey: TriggerKey
    val revenueMetric: RevenueValueMetric
    val revenueStorage: LifetimeValue<Double>

    init {
        this.revenueMetric = revenueMetric
        this.impressionMetric = impressionMetric
        this.metricKey = key
        // The current revenue is the default if no baseline is stored yet.
        this.revenueStorage = lifetimeStorage.doublePreference(this.metricKey.name + "_rev", (revenueMetric.data.realValue as BidResult).value)
        this.impressionStorage = lifetimeStorage.intPreference((impressionMetric.data.realValue as Number).toInt(), this.metricKey.name + "_imp")
    }

    /**
     * Returns null when none of the three averages can be computed.
     */
    override fun mergeValues(bidResult: BidResult?, bidResult2: BidResult?, bidResult3: BidResult?): TriggerValue<BidResult>? {
        val num = this.impressionMetric.data
        val total = num.realValue
        val thirdCount = num.sessionRelay
        val secondCount = num.secondValue
        // Impressions counted since the stored lifetime baseline
        val intValue = (total as Number).toInt() - this.impressionStorage.get()
        // Example: revenue 3.0 over a baseline of 1.0 across 5 impressions gives 0.4 per
        // impression; zero impressions give null.
        val bidResult5 = if (intValue != 0 && bidResult != null) BidResult((bidResult.value - this.revenueStorage.get()) / intValue) else null
        // Once changes is set, the lifetime average replaces the second-period average.
        val bidResult6 = if (this.changes) bidResult5 else if (secondCount == null || (secondCount as Int) == 0 || bidResult2 == null) null else BidResult(bidResult2.value / (secondCount as Number).toDouble())
        // Once enabled is set, the lifetime average replaces the third-period average.
        val bidResult7 = if (this.enabled) bidResult5 else if (thirdCount == null || (thirdCount as Int) == 0 || bidResult3 == null) null else BidResult(bidResult3.value / (thirdCount as Number).toDouble())
        return if (bidResult5 == null && bidResult6 == null && bidResult7 == null) null else TriggerValue(bidResult5, bidResult6, bidResult7)
    }

    /**
     * Writes the baseline only once; returns false if it was already stored.
     */
    override fun saveLifetime(editor: SharedPreferences.Editor): Boolean {
        if (this.revenueStorage.isStored()) {
            return false
        }
        val revenue = (this.revenueMetric.data.realValue as BidResult).value
        val intValue2 = (this.impressionMetric.data.realValue as Number).toInt()
        this.revenueStorage.put(editor, revenue)
        this.impressionStorage.put(editor, intValue2)
        // After this, mergeValues reports the lifetime average in all three slots.
        this.changes = true
        this.enabled = true
        return true
    }

    override fun writeTo(target: k) {
        // Each slot is written only when both its key and its value exist, rounded to two
        // decimals.
        val pair = this.diffValue(this.revenueMetric.data)
        val key = this.metricKey.first
        val first = pair?.first?.let { ConfigTrigger.roundTwoDecimals(it.value) }
        if (key != null && first != null) {
            target.l(first, key)
        }
        val key2 = this.metricKey.second
        val second = pair?.second?.let { ConfigTrigger.roundTwoDecimals(it.value) }
        if (key2 != null && second != null) {
            target.l(second, key2)
        }
        val key3 = this.metricKey.third
        val third = pair?.third?.let { ConfigTrigger.roundTwoDecimals(it.value) }
        if (key3 != null && third != null) {
            target.l(third, key3)
        }
    }
}
