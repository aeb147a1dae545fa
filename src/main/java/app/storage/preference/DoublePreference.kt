/*
 * Double-valued preference that keeps its value in one of three places picked by lifetime: an
 * in-memory field for Session, the session relay storage for SessionNs, and persistent storage for
 * Lifetime and Infinite. The base class routes read, write, delete and reset through the overrides
 * here, and increment adds to whichever store applies and pushes the result into the shared state
 * flow.
 */
package app.storage.preference

import app.metrics.MetricData
import app.metrics.MetricId
import preferences.DoubleLifetimeStorage as IntLifetimeStorage
import preferences.LifetimeValue
import app.storage.preference.FirebaseFlags.Lifetime

internal class DoublePreference(
    storage: IntLifetimeStorage,
    sessionRelayStorage: IntLifetimeStorage,
    key: String,
    lifetime: Lifetime,
    defaultValue: Double,
) : PreferenceProperty<Double>(
    MetricId.ProductMetric(key, MetricValueType.TDouble),
    lifetime,
    defaultValue,
) {
    /**
     * Storage handles are fetched on first use, so constructing the preference does not touch
     * either storage.
     */
    private val persistentStorage = lazy { storage.getDouble(key, defaultValue) }
    private val sessionStorage = lazy { sessionRelayStorage.getDouble(key, defaultValue) }

    private var sessionValue = defaultValue

    override fun persistentStorage(): LifetimeValue<Double> {
        return persistentStorage.value
    }

    override fun sessionStorage(): LifetimeValue<Double> {
        return sessionStorage.value
    }

    override fun setSessionValue(value: Double) {
        sessionValue = value
    }

    override fun initialValue(): Double {
        return sessionValue
    }

    fun increment(incrementBy: Double) {
        val newValue = when (lifetime) {
            Lifetime.Session -> (sessionValue + incrementBy)
                .also { sessionValue = it }
            // The flow gets the value read back after set: 1.5 incremented by 0.5 stores and emits
            // 2.0.
            Lifetime.SessionNs -> sessionStorage().let {
                val newValue = it.get() + incrementBy
                it.set(newValue)
                it.get()
            }
            Lifetime.Lifetime,
            Lifetime.Infinite -> persistentStorage().let {
                val newValue = it.get() + incrementBy
                it.set(newValue)
                it.get()
            }
        }
        stateFlow().value = MetricData(newValue)
    }
}
