package app.flow

import app.metrics.MetricId
import kotlinx.coroutines.CoroutineScope
import preferences.DoubleLifetimeStorage

/**
 * Metric that stores revenue history. After reaching 10 purchases it removes the oldest one.
 */
class RevenueHistoryMetric(
    storage: DoubleLifetimeStorage,
    sessionStorage: DoubleLifetimeStorage,
    id: MetricId,
    stateFlowScope: CoroutineScope
)
    : BaseHistoryRevenueMetric(storage, sessionStorage, id, stateFlowScope)
