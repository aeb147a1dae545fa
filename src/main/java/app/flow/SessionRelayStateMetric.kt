package app.flow

import app.metrics.MetricId
import kotlinx.coroutines.CoroutineScope
import lifecycle.session.SessionHolder
import preferences.DoubleLifetimeStorage

/** A stored revenue list, with no behaviour beyond BaseRevenueFirstMetric. */
class SessionRelayStateMetric(
    storage: DoubleLifetimeStorage,
    sessionTracker: SessionHolder,
    id: MetricId,
    stateFlowScope: CoroutineScope
) : BaseRevenueFirstMetric(storage, sessionTracker, id, stateFlowScope)
