package app.flow

import app.metrics.MetricId
import kotlinx.coroutines.CoroutineScope
import lifecycle.session.SessionHolder
import preferences.DoubleLifetimeStorage

/** The revenue values of the latest session relay, with no behaviour beyond BaseRevenueLastArrMetric. */
class SessionRelayMetric(
    storage: DoubleLifetimeStorage,
    sessionTracker: SessionHolder,
    id: MetricId,
    stateFlowScope: CoroutineScope
) : BaseRevenueLastArrMetric(storage, sessionTracker, id, stateFlowScope)
