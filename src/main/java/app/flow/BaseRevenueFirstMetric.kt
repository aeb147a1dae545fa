package app.flow

import android.content.SharedPreferences
import app.metrics.MetricData
import app.metrics.MetricId
import app.metrics.MetricsComponent
import com.lorrafen.metrics.metrics.`BaseRevenueFirstMetric$converter$1`
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import lifecycle.session.SessionHolder
import lifetime.DoubleLifetimeStorage
import lifetime.LifetimeValue
import metrics.MetricsModule
import revenue.BidResult
import java.util.logging.Level

/**
 * Reports a stored revenue list; the lifetime and new-session views are the same list and there is
 * no session view.
 */
abstract class BaseRevenueFirstMetric(
    storage: DoubleLifetimeStorage,
    private val sessionTracker: SessionHolder,
    private val metricId: MetricId,
    stateFlowScope: CoroutineScope
)
    : RevenueFirstMetric,
    MetricsComponent<List<Double>, List<BidResult>> {

    /** Stored list of revenue for current user session. */
    private val history: LifetimeValue<List<Double>> =
            storage.list(metricId.key, `BaseRevenueFirstMetric$converter$1`())

    /**
     * -1 until a session id is stored.
     */
    internal val lastSessionId = storage.intValue(-1, "${metricId.key}_last_ns_id")

    private val stateFlow: MutableStateFlow<MetricData<List<BidResult>>>
            by lazy(DoubleFlowProvider(this, stateFlowScope))

    override fun reset()
    {
        // Republishes the stored list; the list itself is not cleared.
        stateFlow.value = buildSessionRevenue(history.get())
    }

    override fun getData() = buildSessionRevenue(history.get())

    override fun getId() = metricId

    override fun getStateFlow() = stateFlow

    /**
     * Writes nothing.
     */
    override fun writeTo(editor: SharedPreferences.Editor) {
    }

    fun buildSessionRevenue(list: List<Double>) : MetricData<List<BidResult>>
    {
        val firsts = list.map { value -> BidResult(value) }
        // The session slot is null, so consumers get only the lifetime and new-session views.
        val result = MetricData(firsts, null, firsts)
        val log = MetricsModule.METRICS_LOG
        if (log.isEnabled) {
            log.logger.log(Level.FINE, "$metricId RevenueFirst session_ns firsts: $firsts")
        }
        return result
    }
}
