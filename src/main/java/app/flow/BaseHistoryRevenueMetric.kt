/*
 * Keeps a persisted list of timed revenue records and presents it three ways: every record,
 * records since the last reset, and records since the stored session start. addRevenue stages new
 * records, writeTo stamps the session start, and buildSessionRevenue does the filtering for data,
 * reset and the lazily built state flow, which follows both the history and the session-start
 * value.
 */
package app.flow

import android.content.SharedPreferences
import app.metrics.MetricData
import app.metrics.MetricId
import app.metrics.MetricsComponent
import com.lorrafen.metrics.metrics.BaseHistoryRevenueConverter
import app.metrics.toStateFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import preferences.DoubleLifetimeStorage
import preferences.LifetimeValue
import metrics.MetricsModule
import revenue.BidResult
import java.util.logging.Level

/**
 * Metric that stores revenue history. After reaching 10 purchases it removes the oldest one.
 */
abstract class BaseHistoryRevenueMetric(
    storage: DoubleLifetimeStorage,
    sessionStorage: DoubleLifetimeStorage,
    private val metricId: MetricId,
    stateFlowScope: CoroutineScope
)
    : HistoryMetric,
    MetricsComponent<List<StoredRevenueRecord>, List<RevenueHistoryRecord>> {

    /** Stored history of purchases. */
    private val history: LifetimeValue<List<StoredRevenueRecord>> =
            storage.list(metricId.key, BaseHistoryRevenueConverter(listOf()))

    /**
     * Session-start time under key session_ns_started_at in session storage; its default is the
     * time this object was built.
     */
    private val sessionStartedAtStore = sessionStorage.longValue(System.currentTimeMillis(),"session_ns_started_at")

    /** Start time of the current session, set on reset. */
    private var sessionStart = 0L

    /** Lazily created state flow of the metric data. */
    override val stateFlow: MutableStateFlow<MetricData<List<RevenueHistoryRecord>>>
            by lazy { history.toStateFlow(stateFlowScope, sessionStartedAtStore.stream()) { buildSessionRevenue(it) } }

    override val id get() = metricId

    override val data get() = buildSessionRevenue(history.get())

    override fun writeTo(editor: SharedPreferences.Editor) {
        // Stamps now as the new-session start, so older records leave the third view.
        sessionStartedAtStore.set(editor,System.currentTimeMillis())
    }

    override fun reset() {
        sessionStart = System.currentTimeMillis()
        // Assigning here creates the lazy flow if nothing has read it yet.
        stateFlow.value = buildSessionRevenue(history.get())
    }

    fun buildSessionRevenue(realList: List<StoredRevenueRecord>) : MetricData<List<RevenueHistoryRecord>>
    {
        val real = realList.map { stored -> RevenueHistoryRecord(stored.time, BidResult(stored.price)) }
        // Without a stored start, now is used, which keeps only records from this instant on.
        val sessionStartedAt = sessionStartedAtStore.get()?:System.currentTimeMillis()
        // Until reset runs, sessionStart is 0, so this view holds every record.
        val session = real.filter { record -> record.time >= sessionStart }
        // E.g. records at 100, 200 and 300 with a stored start of 250 give only the record at 300.
        val newSession = real.filter { record -> record.time >= sessionStartedAt }
        val result = MetricData(real, session, newSession)
        val log = MetricsModule
        if (log.isEnabled) {
            log.logger.log(Level.FINE, "$metricId RevenueHistory real:${real.firstOrNull()}, session: ${session.firstOrNull()}, newSession:${newSession.firstOrNull()}")
        }
        return result
    }

    /**
     * @param editor Edtior instance for storing revenue and time.
     * @param revenue Current purchase price.
     */
    fun addRevenue(editor: SharedPreferences.Editor, revenue: BidResult)
    {
        // Appends a record stamped with the current time and keeps the newest 10, so an eleventh
        // record drops the oldest.
        history.set(editor,(history.get() + StoredRevenueRecord(System.currentTimeMillis(), revenue.value)).takeLast(10))
    }
}
