/*
 * Abstract integer metric joining IntMetric with MetricSource<Int>; distinct from
 * app.metrics.BaseMetric, which BaseRevenueMetric extends.
 */
package app.flow

import app.metrics.IntMetric
import app.metrics.MetricId
import app.metrics.MetricSource
import kotlinx.coroutines.CoroutineScope
import preferences.DoubleLifetimeStorage

abstract class BaseMetric(
    storage: DoubleLifetimeStorage,
    sessionStorage: DoubleLifetimeStorage?,
    id: MetricId,
    stateFlowScope: CoroutineScope
)
    : IntMetric(storage, sessionStorage, id, stateFlowScope),
    MetricSource<Int>
