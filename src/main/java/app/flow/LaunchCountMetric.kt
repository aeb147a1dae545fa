/*
 * Concrete counter with no members of its own; counting comes from BaseCountMetric, and session
 * storage may be null.
 */
package app.flow

import app.metrics.MetricId
import kotlinx.coroutines.CoroutineScope
import preferences.DoubleLifetimeStorage

class LaunchCountMetric(
    storage: DoubleLifetimeStorage,
    sessionStorage: DoubleLifetimeStorage?,
    id: MetricId,
    stateFlowScope: CoroutineScope)
    : BaseCountMetric(storage, sessionStorage, id, stateFlowScope)
