/*
 * Concrete history metric with no members of its own; all behaviour comes from
 * BaseHistoryRevenueMetric.
 */
package app.flow

import app.metrics.MetricId
import kotlinx.coroutines.CoroutineScope
import preferences.DoubleLifetimeStorage

class RevenueHistoryMetricV2(
    storage: DoubleLifetimeStorage,
    sessionStorage: DoubleLifetimeStorage,
    id: MetricId,
    stateFlowScope: CoroutineScope
)
    : BaseHistoryRevenueMetric(storage, sessionStorage, id, stateFlowScope)
