/*
 * Exposes a stored list of revenue values as BidResult lists through data, reset and a lazily
 * created state flow, and stages no writes of its own.
 */
package app.flow

import android.content.SharedPreferences
import app.metrics.MetricData
import app.metrics.MetricId
import app.metrics.MetricsComponent
import com.lorrafen.metrics.metrics.BaseRevenueFirstConverter
import app.metrics.toStateFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import lifecycle.session.SessionHolder
import preferences.DoubleLifetimeStorage
import preferences.LifetimeValue
import metrics.MetricsModule
import revenue.BidResult
import java.util.logging.Level

abstract class BaseRevenueFirstMetric(
    storage: DoubleLifetimeStorage,
    private val sessionTracker: SessionHolder,
    private val metricId: MetricId,
    stateFlowScope: CoroutineScope
)
    : RevenueListMetric,
    MetricsComponent<List<Double>, List<BidResult>> {

    /** Stored list of revenue for current user session. */
    private val history: LifetimeValue<List<Double>> =
            storage.list(metricId.key, BaseRevenueFirstConverter())

    /**
     * Session id kept beside the list under the metric key plus _last_ns_id, -1 until set; nothing
     * in this class reads it.
     */
    internal val lastSessionId = storage.intValue(-1, "${metricId.key}_last_ns_id")

    override val stateFlow: MutableStateFlow<MetricData<List<BidResult>>>
            by lazy { history.toStateFlow(stateFlowScope, null) { buildSessionRevenue(it) } }

    override fun reset()
    {
        // Publishes the current stored values; reading stateFlow here creates the flow if needed.
        stateFlow.value = buildSessionRevenue(history.get())
    }

    override val data get() = buildSessionRevenue(history.get())

    override val id get() = metricId

    /**
     * Stages nothing into the editor.
     */
    override fun writeTo(editor: SharedPreferences.Editor) {
    }

    fun buildSessionRevenue(list: List<Double>) : MetricData<List<BidResult>>
    {
        val firsts = list.map { value -> BidResult(value) }
        // The same list fills the first and third slots, and the session slot is null; e.g. [1.5,
        // 2.0] becomes two BidResults in both.
        val result = MetricData(firsts, null, firsts)
        val log = MetricsModule
        if (log.isEnabled) {
            log.logger.log(Level.FINE, "$metricId RevenueFirst session_ns firsts: $firsts")
        }
        return result
    }
}
