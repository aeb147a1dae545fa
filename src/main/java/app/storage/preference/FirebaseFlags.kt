/*
 * Defines a stored product metric whose value can be read, reset, deleted or written into a
 * preferences editor. The stateFlow and data properties delegate to stateFlow() and read(). A
 * session change calls restoreSession unless an implementer overrides it.
 */
package app.storage.preference

import android.content.SharedPreferences
import app.metrics.MetricData
import app.metrics.MetricId
import app.metrics.MetricSource
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * A product metric the game registers: its value, how long it lives ([Lifetime]) and its changes.
 */
interface FirebaseFlags<R : Any> : MetricSource<R> {
    override val id: MetricId.ProductMetric
    /**
     * This is a getter, so every access calls stateFlow() again instead of keeping a flow of its
     * own.
     */
    override val stateFlow: MutableStateFlow<MetricData<R>> get() = stateFlow()
    override val data: MetricData<R> get() = read()

    fun read(): MetricData<R>
    fun delete()
    fun reset()
    fun writeTo(editor: SharedPreferences.Editor)
    fun stateFlow(): MutableStateFlow<MetricData<R>>
    fun restoreSession()

    /** A session started or stopped: a metric living one session starts again. */
    fun onSessionStateChanged() = restoreSession()

    /** The "ttl" of a registered metric. */
    enum class Lifetime(val key: String) {
        Session("session"),
        SessionNs("session_ns"),
        Lifetime("lifetime"),
        Infinite("infinite");

        companion object {
            /**
             * Gives null when no lifetime has that key.
             */
            fun fromKey(key: String): Lifetime? = entries.firstOrNull { it.key == key }
        }
    }
}
