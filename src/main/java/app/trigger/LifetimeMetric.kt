/*
 * Tracks revenue per impression for a trigger at three scopes: lifetime, session and session
 * relay. On construction it loads a stored revenue and impression baseline from lifetime storage.
 * mapValues divides the revenue and impressions gained since that baseline, and divides session
 * and relay revenue by their own counts. saveLifetime records the current totals as the new
 * baseline and switches both session scopes to the lifetime average. writeTo copies the revenue
 * metric's three values, rounded, into a JsonObject.
 */
package app.trigger

import android.content.SharedPreferences
import com.google.gson.JsonObject
import config.trigger.BaseMetricTrigger
import config.trigger.ConfigTrigger
import config.trigger.TriggerKey
import config.trigger.TriggerValue
import revenue.BidResult
import app.flow.CountMetric
import app.flow.RevenueValueMetric
import preferences.DoubleLifetimeStorage as IntLifetimeStorage
import preferences.LifetimeValue

abstract class LifetimeMetric(revenueMetric: RevenueValueMetric, impressionMetric: CountMetric,
    lifetimeStorage: IntLifetimeStorage, key: TriggerKey) : BaseMetricTrigger<BidResult, BidResult>(revenueMetric) {
    /**
     * The trigger key is the one passed to the constructor, kept in metricKey.
     */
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
        // Stored keys are the metric key's name plus "_rev" or "_imp". getDouble takes the key
        // first and the current total second, while intValue takes the current total first and the
        // key second.
        this.revenueStorage = lifetimeStorage.getDouble(this.metricKey.name() + "_rev", revenueMetric.data.realValue.value)
        this.impressionStorage = lifetimeStorage.intValue((impressionMetric.data.realValue as Number).toInt(), this.metricKey.name() + "_imp")
    }

    override fun mapValues(revenue: BidResult?, sessionRevenue: BidResult?, sessionRelayRevenue: BidResult?): TriggerValue<BidResult>? {
        val impressionData = this.impressionMetric.data
        val total = impressionData.realValue
        val sessionRelayCount = impressionData.sessionRelay
        val sessionCount = impressionData.session
        // Impressions counted since the stored lifetime baseline
        val impressionsSinceBaseline = (total as Number).toInt() - this.impressionStorage.get()
        // Example: a baseline of 2.0 revenue and 10 impressions, with 5.0 revenue and 16
        // impressions now, gives (5.0 - 2.0) / 6 = 0.5. With no impressions since the baseline, or
        // no revenue, the lifetime average is null.
        val lifetimeAverage = if (impressionsSinceBaseline != 0 && revenue != null) BidResult((revenue.value - this.revenueStorage.get()) / impressionsSinceBaseline) else null
        // Once enabled is set, the lifetime average replaces the session average.
        val sessionAverage = if (this.enabled) lifetimeAverage else if (sessionCount == null || sessionCount == 0 || sessionRevenue == null) null else BidResult(sessionRevenue.value / sessionCount.toDouble())
        // Once startSessionMode is set, the lifetime average replaces the session-relay average.
        val sessionRelayAverage = if (this.startSessionMode) lifetimeAverage else if (sessionRelayCount == null || sessionRelayCount == 0 || sessionRelayRevenue == null) null else BidResult(sessionRelayRevenue.value / sessionRelayCount.toDouble())
        // A value is produced when any one of the three averages exists; the missing ones stay
        // null inside it.
        return if (lifetimeAverage == null && sessionAverage == null && sessionRelayAverage == null) null else TriggerValue(lifetimeAverage, sessionAverage, sessionRelayAverage)
    }

    override fun saveLifetime(editor: SharedPreferences.Editor): Boolean {
        // Only the revenue baseline's saved flag is checked, so once it is saved, later calls
        // write nothing and return false.
        if (this.revenueStorage.isSaved) {
            return false
        }
        val revenue = this.revenueMetric.data.realValue.value
        val impressions = (this.impressionMetric.data.realValue as Number).toInt()
        this.revenueStorage.writeTo(editor, revenue)
        this.impressionStorage.writeTo(editor, impressions)
        // Setting both flags makes later mapValues calls report the lifetime average in all three
        // slots.
        this.enabled = true
        this.startSessionMode = true
        return true
    }

    override fun JsonObject.writeTo() {
        val pair = this@LifetimeMetric.revenueMetric.data.mapTriple()
        val lifetimeKey = this@LifetimeMetric.metricKey.lifetimeKey
        val first = pair?.first?.let { ConfigTrigger.roundTwoDecimals(it.value) }
        if (lifetimeKey != null && first != null) {
            putValue(first, lifetimeKey)
        }
        val sessionKey = this@LifetimeMetric.metricKey.sessionKey
        val second = pair?.second?.let { ConfigTrigger.roundTwoDecimals(it.value) }
        if (sessionKey != null && second != null) {
            putValue(second, sessionKey)
        }
        val sessionRelayKey = this@LifetimeMetric.metricKey.sessionRelayKey
        val third = pair?.third?.let { ConfigTrigger.roundTwoDecimals(it.value) }
        if (sessionRelayKey != null && third != null) {
            putValue(third, sessionRelayKey)
        }
    }
}
