/*
 * Opens EasyStorage files for metrics after a one-time migration check. It also mirrors a
 * LifetimeValue into a MutableStateFlow that follows the value's changes.
 */
package app.metrics

import android.content.Context
import app.easystorage.EasyStorage
import app.extensions.getPrefs
import app.log.MetricsLog
import preferences.LifetimeValue
import app.storage.preference.MetricsMigrator
import java.util.logging.Level
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

fun Context.openMetricsPreferences(name: String): EasyStorage {
    val storage = EasyStorage(this, name)
    // Migration runs only while the _es_migrated_ flag is unset. Success or failure is just
    // logged, and the storage is returned either way.
    if (!storage.getBoolean("_es_migrated_", false)) {
        if (MetricsMigrator.migrate(getPrefs(name), storage)) {
            if (MetricsLog.isEnabled) {
                MetricsLog.logger.log(Level.INFO, "Metrics SharedPreferences -> EasyStorage migration finished.")
            }
        } else {
            if (MetricsLog.isEnabled) {
                MetricsLog.logger.log(Level.SEVERE, "Metrics migration to EasyStorage required but failed!")
            }
        }
    }
    return storage
}

fun <T, R> LifetimeValue<T>.toStateFlow(
    scope: CoroutineScope,
    extFlow: Flow<*>?,
    transform: (T) -> R,
): MutableStateFlow<R> {
    // The initial value comes from get() synchronously, so the flow holds a value before
    // collection starts.
    val stateFlow = MutableStateFlow(transform(get()))
    val source: Flow<T> = if (extFlow != null) {
        // combine emits only after both flows have emitted once; each extFlow emission then
        // re-applies transform to the latest stored value.
        combine(stream(), extFlow) { value, _ -> value }
    } else {
        stream()
    }
    source.onEach { value -> stateFlow.value = transform(value) }.launchIn(scope)
    return stateFlow
}
