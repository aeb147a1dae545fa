/*
 * Adds a one-step increment on top of the stored counter that IntMetric provides, for count
 * metrics.
 */
package app.flow

import android.content.SharedPreferences
import app.metrics.IntMetric
import app.metrics.MetricId
import kotlinx.coroutines.CoroutineScope
import preferences.DoubleLifetimeStorage

abstract class BaseCountMetric(
    storage: DoubleLifetimeStorage,
    sessionStorage: DoubleLifetimeStorage?,
    id: MetricId,
    stateFlowScope: CoroutineScope
)
    : IntMetric(storage, sessionStorage, id, stateFlowScope),
    CountMetric
{
    // Reads the counter and stages its value plus one in the editor; nothing is applied or
    // committed here.
    fun incrementCount(editor: SharedPreferences.Editor)
    {
        counter.set(editor, counter.get() + 1)
    }
}
