/*
 * Concrete integer metric with no members of its own; behaviour comes from BaseMetric, and session
 * storage may be null.
 */
package app.flow

import app.metrics.MetricId
import kotlinx.coroutines.CoroutineScope
import preferences.DoubleLifetimeStorage

class ValueMetric(
    storage: DoubleLifetimeStorage,
    sessionStorage: DoubleLifetimeStorage?,
    id: MetricId,
    stateFlowScope: CoroutineScope
)
    : BaseMetric(storage, sessionStorage, id, stateFlowScope)
