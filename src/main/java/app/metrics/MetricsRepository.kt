/*
 * Keeps a fixed set of ad and revenue metric components, plus a map of product metrics restored
 * from saved JSON, and exposes them through MetricsStore. Everything is backed by two lifetime
 * stores on separate preference files. Each component gets both stores, except the two relay
 * components, which pair one store with the relay session holder. Two session flows drive the
 * class. Start and stop from the session tracker call onSessionStateChanged on every component and
 * loaded metric. Relay start and stop write all of them into the session store in one edit.
 */
package app.metrics

import android.content.Context
import android.content.SharedPreferences
import app.flow.ActiveCountMetric
import app.flow.AverageRevenueMetric
import app.flow.ConsentMetric
import app.flow.LaunchCountMetric
import app.flow.RevenueHistoryMetric
import app.flow.RevenueHistoryMetricV2
import app.flow.RevenueMetric
import app.flow.ScreenCountMetric
import app.flow.SessionCountMetric
import app.flow.SessionRelayMetric
import app.flow.SessionRelayStateMetric
import app.flow.SumRevenueMetric
import app.flow.SumRevenueMetricB
import app.flow.ValueMetric
import app.metrics.MetricId.BannerHistoryRevenue
import app.metrics.MetricId.BannerImpression
import app.metrics.MetricId.BannerRevenue
import app.metrics.MetricId.InterCacheCount
import app.metrics.MetricId.InterCacheRevenue
import app.metrics.MetricId.InterFirstRevenue
import app.metrics.MetricId.InterHistoryRevenue
import app.metrics.MetricId.InterImpression
import app.metrics.MetricId.InterLastArrRevenue
import app.metrics.MetricId.InterNoFill
import app.metrics.MetricId.InterRevenue
import app.metrics.MetricId.RewardedHistoryRevenue
import app.metrics.MetricId.RewardedImpression
import app.metrics.MetricId.RewardedRevenue
import app.log.MetricsLog
import app.storage.preference.FirebaseFlags as BaseMetric
import app.storage.preference.MetricDtoParser
import app.productmetrics.MetricParser
import app.scope3.ScopeHolder
import app.session.SessionTracker
import preferences.DoubleLifetimeStorage
import preferences.LifetimeValue
import com.google.gson.JsonParser
import java.util.concurrent.ConcurrentHashMap
import java.util.logging.Level
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import lifecycle.session.SessionHolder
import lifecycle.session.SessionState

class MetricsRepository(
    context: Context,
    sessionTracker: SessionTracker,
    sessionRelayTracker: SessionHolder,
) : MetricsStore {

    /**
     * Lifetime store on the METRICS_NAME file; it also holds the saved product-metrics JSON and is
     * the store that batchEdit edits.
     */
    private val eventStore = DoubleLifetimeStorage(
        context.openMetricsPreferences(METRICS_NAME),
        ScopeHolder.scope
    )
    /**
     * Second lifetime store on its own file; the relay-session handler writes every component and
     * product metric into it through a single editor.
     */
    private val sessionStore = DoubleLifetimeStorage(
        context.openMetricsPreferences(METRICS_NAME_NS),
        ScopeHolder.scope
    )
    internal val metricsCache = MetricDtoParser
    /**
     * Created on first use, which only happens when the saved JSON holds at least one entry to
     * turn into a metric.
     */
    internal val metricParserLazy = lazy { MetricParser(eventStore, sessionStore) }

    /**
     * Read once, in init, to restore product metrics; nothing in this class writes it.
     */
    internal val productMetricsJson: LifetimeValue<String?> =
        eventStore.getString(PRODUCT_KEY)

    /**
     * The getters below return these components by type, not by property name; for example,
     * getAppStore returns purchaseStore and getPurchaseStore returns sessionStore_.
     */
    private val purchaseStore = SessionCountMetric(eventStore, sessionStore, BannerImpression, ScopeHolder.scope)
    private val sessionStore_ = ScreenCountMetric(eventStore, sessionStore, InterImpression, ScopeHolder.scope)
    private val adStore = ActiveCountMetric(eventStore, sessionStore, InterNoFill, ScopeHolder.scope)
    private val appStore = ValueMetric(eventStore, sessionStore, BannerRevenue, ScopeHolder.scope)
    private val revenueStore = SumRevenueMetric(eventStore, sessionStore, InterRevenue, ScopeHolder.scope)
    private val consentStore = ConsentMetric(eventStore, sessionStore, RewardedRevenue, ScopeHolder.scope)
    private val impressionStore = SumRevenueMetricB(eventStore, sessionStore, BannerHistoryRevenue, ScopeHolder.scope)
    private val networkStore = RevenueHistoryMetric(eventStore, sessionStore, InterHistoryRevenue, ScopeHolder.scope)
    private val userStore = RevenueMetric(eventStore, sessionStore, RewardedHistoryRevenue, ScopeHolder.scope)
    private val eventStore_ = RevenueHistoryMetricV2(eventStore, sessionStore, InterCacheCount, ScopeHolder.scope)
    private val errorStore = LaunchCountMetric(eventStore, sessionStore, InterCacheRevenue, ScopeHolder.scope)
    private val adEventStore = AverageRevenueMetric(eventStore, sessionStore, InterFirstRevenue, ScopeHolder.scope)
    /**
     * The two relay components take the relay session holder instead of a second store: this one
     * keeps only eventStore, the next only sessionStore.
     */
    private val sessionRelayStore = SessionRelayMetric(eventStore, sessionRelayTracker, InterLastArrRevenue, ScopeHolder.scope)
    private val sessionRelayStateStore = SessionRelayStateMetric(sessionStore, sessionRelayTracker, RewardedImpression, ScopeHolder.scope)

    /**
     * Both session handlers iterate this list, so a component left out of it is neither notified
     * nor written when sessions change.
     */
    private val components: List<MetricsComponent<*, *>> = listOf(
        purchaseStore, sessionStore_, adStore,
        appStore, revenueStore, consentStore,
        impressionStore, networkStore, userStore,
        eventStore_, errorStore, adEventStore,
        sessionRelayStore, sessionRelayStateStore,
    )

    /**
     * Product metrics keyed by metric.id.key; a concurrent map because init fills it while
     * handlers running on the shared scope may iterate it.
     */
    internal val metricsById = ConcurrentHashMap<String, BaseMetric<*>>()

    init {
        // Only 101 and 104 pass the filter. For each, every fixed component and then every product
        // metric gets onSessionStateChanged, whose MetricsComponent default is reset.
        sessionTracker.lifecycleFlow()
            // Only session start (101) and stop (104) are handled
            .filter { it == 101 || it == 104 }
            .onEach { state ->
                if (MetricsLog.isEnabled) {
                    val stateStr = when (state) {
                        101 -> "Started"
                        102 -> "May_stop"
                        103 -> "Merged"
                        104 -> "Stopped"
                        else -> "Not Implemented!"
                    }
                    MetricsLog.logger.log(Level.CONFIG, "Session state changed: $stateStr")
                }
                components.forEach { it.onSessionStateChanged() }
                metricsById.values.forEach { it.onSessionStateChanged() }
            }
            .launchIn(ScopeHolder.scope)

        // Relay sessions persist rather than notify: on STARTED or STOPPED, writeTo is called on
        // every component and product metric against one sessionStore editor.
        sessionRelayTracker.sessionFlow
            .filter { it.state == SessionState.STARTED || it.state == SessionState.STOPPED }
            .onEach { session ->
                if (MetricsLog.isEnabled) {
                    MetricsLog.logger.log(Level.CONFIG, "Session state changed (new): ${session.state}")
                }
                sessionStore.edit({ editor ->
                    components.forEach { it.writeTo(editor) }
                    metricsById.values.forEach { it.writeTo(editor) }
                }, false)
            }
            .launchIn(ScopeHolder.scope)

        // Runs after both flows are launched; metrics it adds are seen by later handler runs
        // through the shared map.
        loadSavedMetrics(productMetricsJson.getOrNull())
    }

    /**
     * Does nothing for null JSON. All elements are parsed to DTOs and then to metrics before any
     * is stored, so any throw leaves the map unchanged and is only logged. This covers non-array
     * JSON and a bad element. A repeated key keeps the later entry: two entries with key "x" leave
     * the second in the map.
     */
    private fun loadSavedMetrics(json: String?) {
        if (json != null) {
            try {
                JsonParser.parseString(json).asJsonArray
                    .map(metricsCache::parseMetricDto)
                    .let { dtos ->
                        dtos.map { metricParserLazy.value.parseMetric(it) }
                    }
                    .let { metrics ->
                        for (metric in metrics) {
                            metricsById[metric.id.key] = metric
                        }
                    }
                if (MetricsLog.isEnabled) {
                    MetricsLog.logger.log(Level.CONFIG, "Saved product metrics successfully loaded. Metrics: ${metricsById.keys}")
                }
            } catch (e: Throwable) {
                if (MetricsLog.isEnabled) {
                    MetricsLog.logger.log(Level.SEVERE, "Invalid saved JSON with metrics: $json", e)
                }
            }
        }
    }

    /**
     * Both getters return metric components, not the eventStore and sessionStore lifetime stores.
     */
    override fun getEventStore(): RevenueHistoryMetricV2 = eventStore_

    override fun getSessionStore(): ValueMetric = appStore

    /**
     * Edits eventStore, not sessionStore, passing false as the relay handler does.
     */
    override fun batchEdit(block: (SharedPreferences.Editor) -> Unit) {
        eventStore.edit(block, false)
    }

    override fun getPurchaseStore(): ScreenCountMetric = sessionStore_
    override fun getRevenueStore(): SumRevenueMetric = revenueStore
    override fun getNetworkStore(): RevenueHistoryMetric = networkStore
    override fun getSessionRelayStateStore(): SessionRelayStateMetric = sessionRelayStateStore
    override fun getErrorStore(): LaunchCountMetric = errorStore
    override fun getAdStore(): ActiveCountMetric = adStore
    override fun getAppStore(): SessionCountMetric = purchaseStore
    override fun getUserStore(): RevenueMetric = userStore
    override fun getSessionRelayStore(): SessionRelayMetric = sessionRelayStore
    override fun getImpressionStore(): SumRevenueMetricB = impressionStore
    override fun getAdEventStore(): AverageRevenueMetric = adEventStore
    override fun getConsentStore(): ConsentMetric = consentStore

    /**
     * Returns null for an unknown id after logging at INFO, so callers must handle null.
     */
    fun requireBuffer(id: String): BaseMetric<*>? {
        val metric = metricsById[id]
        if (metric == null) {
            if (MetricsLog.isEnabled) {
                MetricsLog.logger.log(Level.INFO, "Metric $id not found")
            }
        }
        return metric
    }

    /**
     * Resets only the product metrics in metricsById; the fixed components keep their values.
     */
    fun resetMetrics() {
        metricsById.values.forEach { it.reset() }
    }

    companion object {
        const val METRICS_NAME: String = "com.lorrafen.ads.METRICS"
        const val METRICS_NAME_NS: String = "com.lorrafen.ads.METRICS_NS"
        /**
         * Key in eventStore under which the product metrics are saved as a JSON array.
         */
        private const val PRODUCT_KEY: String = "p_product_metrics_json"
    }
}
