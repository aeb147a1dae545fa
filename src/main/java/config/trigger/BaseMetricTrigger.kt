/*
 * Wraps a metric source as a trigger whose flow emits only the parts that changed. The changes
 * mapper diffs consecutive states through diffValue and hands the results to a subclass's
 * mapValues.
 */
package config.trigger

import kotlinx.coroutines.flow.Flow
import app.metrics.MetricData
import app.metrics.MetricSource

abstract class BaseMetricTrigger<M : Any, T>(
    val baseMetric: MetricSource<M>,
) : ConfigTrigger<T> {
    var enabled = false

    var startSessionMode: Boolean = false

    private val changes = TriggerChangesMapper(baseMetric.stateFlow, this)

    override fun reset() {
        enabled = false
    }

    override fun getFlow(): Flow<TriggerValue<T>> {
        return changes
    }

    override fun onEnabledChanged(startSessionMode: Boolean) {
        this.startSessionMode = startSessionMode
    }

    /**
     * Returns new only when it differs from old, so an unchanged part reaches mapValues as null;
     * for example old 3 and new 3 give null, and old 3 and new 4 give 4.
     */
    open fun diffValue(old: M?, new: M?): M? {
        return if (old == new) null else new
    }

    fun MetricData<M>.mapTriple(): TriggerValue<T>? {
        return mapValues(realValue, session, sessionRelay)
    }

    abstract fun mapValues(realValue: M?, session: M?, sessionRelay: M?): TriggerValue<T>?
}
