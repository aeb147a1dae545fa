/*
 * Declares accessors that give callers each fixed metric component by its concrete type. It also
 * declares batchEdit, which runs a block against one shared preferences editor. MetricsRepository
 * implements it.
 */
package app.metrics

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

interface MetricsStore {
    fun getEventStore(): RevenueHistoryMetricV2
    fun getSessionStore(): ValueMetric
    /**
     * In MetricsRepository the block receives an event-store editor, so several writes go through
     * one edit.
     */
    fun batchEdit(block: (SharedPreferences.Editor) -> Unit)
    fun getPurchaseStore(): ScreenCountMetric
    fun getRevenueStore(): SumRevenueMetric
    fun getNetworkStore(): RevenueHistoryMetric
    fun getSessionRelayStateStore(): SessionRelayStateMetric
    fun getErrorStore(): LaunchCountMetric
    fun getAdStore(): ActiveCountMetric
    fun getAppStore(): SessionCountMetric
    fun getUserStore(): RevenueMetric
    fun getSessionRelayStore(): SessionRelayMetric
    fun getImpressionStore(): SumRevenueMetricB
    fun getAdEventStore(): AverageRevenueMetric
    fun getConsentStore(): ConsentMetric
}
