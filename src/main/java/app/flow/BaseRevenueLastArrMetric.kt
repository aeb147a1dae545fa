/*
 * Holds a per-session list of revenue values and exposes it as BidResult lists. MetricBatchWriter
 * starts a fresh list on a new session id or appends and keeps the last five; writeTo clears the
 * list whenever the current session differs from the stored id; buildSessionRevenue feeds data,
 * reset and the lazy state flow.
 */
package app.flow

import android.content.SharedPreferences
import app.metrics.MetricData
import app.metrics.MetricId
import app.metrics.MetricsComponent
import com.lorrafen.metrics.metrics.BaseRevenueLastArrConverter
import app.metrics.toStateFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import lifecycle.session.SessionHolder
import preferences.DoubleLifetimeStorage
import preferences.LifetimeValue
import metrics.MetricsModule
import revenue.BidResult
import java.util.logging.Level

abstract class BaseRevenueLastArrMetric(
    private val storage: DoubleLifetimeStorage,
    private val sessionTracker: SessionHolder,
    private val metricId: MetricId,
    stateFlowScope: CoroutineScope
)
    : RevenueListMetric,
    MetricsComponent<List<Double>, List<BidResult>> {

    /** Stored revenue values of the current session. */
    internal val history: LifetimeValue<List<Double>> =
            storage.list(metricId.key, BaseRevenueLastArrConverter())

    /** Id of the session the stored values belong to. */
    internal val lastSessionId = storage.intValue(-1, "${metricId.key}_last_ns_id")

    override val stateFlow: MutableStateFlow<MetricData<List<BidResult>>>
            by lazy { history.toStateFlow(stateFlowScope, null) { buildSessionRevenue(it) } }

    override fun reset()
    {
        stateFlow.value = buildSessionRevenue(history.get())
    }


    override val data get() = buildSessionRevenue(history.get())

    override val id get() = metricId

    /**
     * Compares the tracker's current session id with the stored one; on a mismatch it stages the
     * new id and an empty list, e.g. stored -1 and session 3 give id 3 and an empty list.
     */
    override fun writeTo(editor: SharedPreferences.Editor) {
        val session = sessionTracker.session
        val id = session.id
        if (id != lastSessionId.get()) {
            lastSessionId.set(editor, id)
            history.set(editor, listOf())
        }
    }

    fun buildSessionRevenue(list: List<Double>) : MetricData<List<BidResult>>
    {
        val lasts = list.map { value -> BidResult(value) }
        // Same list in the first and third slots, null session slot.
        val result = MetricData(lasts, null, lasts)
        val log = MetricsModule
        if (log.isEnabled) {
            log.logger.log(Level.FINE, "$metricId RevenueLastArr session_ns last: $lasts")
        }
        return result
    }
}
