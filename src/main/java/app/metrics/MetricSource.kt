/*
 * The read side of a metric: its id, a mutable flow of its data, and its data read directly.
 */
package app.metrics

import kotlinx.coroutines.flow.MutableStateFlow

interface MetricSource<R : Any> {
    val id: MetricId
    val stateFlow: MutableStateFlow<MetricData<R>>
    val data: MetricData<R>
}
