package app.metrics

import android.content.SharedPreferences

/**
 * Each component can save its state to preferences and react to session starts and stops.
 */
interface MetricsComponent<T, R : Any> : MetricValue<R> {
    fun writeTo(editor: SharedPreferences.Editor)

    /** A new session: the session's value restarts from the current one. */
    fun onSessionStateChanged() = reset()
}
