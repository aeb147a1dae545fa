/*
 * Keeps a running revenue total and derives two differences from it: since lastValue, and since a
 * baseline held in session storage.
 */
package app.flow

import android.content.SharedPreferences
import app.metrics.BaseMetric
import app.metrics.MetricData
import app.metrics.MetricId
import kotlinx.coroutines.CoroutineScope
import preferences.DoubleLifetimeStorage
import revenue.BidResult

abstract class BaseRevenueMetric(
        storage: DoubleLifetimeStorage,
        sessionStorage: DoubleLifetimeStorage,
        id: MetricId,
        stateFlowScope: CoroutineScope):
    BaseMetric<Double, BidResult>(id, stateFlowScope),
        RevenueValueMetric
{
    override val primaryStore = storage.getDouble(id.key, 0.0)
    // The baseline defaults to the total read at construction.
    override val sessionStore = sessionStorage.getDouble(id.key, primaryStore.get())

    var lastValue = primaryStore.get()

    override fun toMetricData(storedData: Double): MetricData<BidResult>
    {
        val primary = BidResult(storedData)
        // E.g. a total of 12.5 and lastValue 10.0 give 2.5; a baseline of 8.0 gives 4.5 below.
        val session = BidResult(storedData - lastValue)
        // A null baseline leaves the third slot null.
        val sessionNs = sessionStore.get()?.let { firstValue -> BidResult(storedData - firstValue) }
        return MetricData(primary, session, sessionNs)
    }

    override fun setStoredValue(value: Double)
    {
        lastValue = value
    }

    fun addSum(editor: SharedPreferences.Editor, revenue: BidResult)
    {
        // Stages the current total plus this revenue.
        primaryStore.set(editor, primaryStore.get() + revenue.value)
    }
}
