package app.flow

import app.metrics.MetricId
import kotlinx.coroutines.CoroutineScope
import preferences.DoubleLifetimeStorage

/**
 * Revenue sum metric with no behaviour beyond BaseRevenueMetric (the metrics store keeps the
 * rewarded revenue in it).
 */
class ConsentMetric(
    storage: DoubleLifetimeStorage,
    sessionStorage: DoubleLifetimeStorage,
    id: MetricId,
    stateFlowScope: CoroutineScope
) : BaseRevenueMetric(storage, sessionStorage, id, stateFlowScope)
