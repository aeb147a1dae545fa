package app.metrics

import android.content.SharedPreferences

/**
 * Each component can save its state to preferences and react to session starts and stops.
 */
interface MetricsComponent<T, R> : MetricValue<R> {
    fun writeTo(editor: SharedPreferences.Editor)

    fun onSessionStateChanged()
}
