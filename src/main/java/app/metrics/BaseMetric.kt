/*
 * Maps a stored value of type T to MetricData<R>. data is recomputed from primaryStore on every
 * read. stateFlow holds the mapping taken on first access and changes only when it is reassigned,
 * as reset does.
 */
package app.metrics

import android.content.SharedPreferences
import preferences.LifetimeValue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow

abstract class BaseMetric<T : Any, R : Any>(
    private val metricId: MetricId,
    val stateFlowScope: CoroutineScope,
) : MetricsComponent<T, R> {
    override val id get() = metricId

    override val stateFlow: MutableStateFlow<MetricData<R>> by lazy {
        MutableStateFlow(toMetricData(primaryStore.get()))
    }

    override val data get() = toMetricData(primaryStore.get())

    abstract override val primaryStore: LifetimeValue<T>
    abstract override val sessionStore: LifetimeValue<T>?

    abstract fun toMetricData(value: T): MetricData<R>
    abstract fun setStoredValue(value: T)

    override fun writeTo(editor: SharedPreferences.Editor) {
        sessionStore?.writeTo(editor, primaryStore.get())
    }

    /**
     * setStoredValue runs before the flow is refreshed, so a subclass that rebases on the current
     * value (IntMetric moves its baseline) does so first, and the new flow value already reflects
     * it.
     */
    override fun reset() {
        setStoredValue(primaryStore.get())
        stateFlow.value = toMetricData(primaryStore.get())
    }
}
