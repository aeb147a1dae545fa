/*
 * Int-valued preference that keeps its value in an in-memory field for Session, in the session
 * relay storage for SessionNs, or in persistent storage for Lifetime and Infinite. The base class
 * routes read, write, delete and reset through these overrides, and increment adds to the matching
 * store and then emits the new value on the shared state flow.
 */
package app.storage.preference

import app.metrics.MetricData
import app.metrics.MetricId
import preferences.DoubleLifetimeStorage as IntLifetimeStorage
import preferences.LifetimeValue
import app.storage.preference.FirebaseFlags.Lifetime

internal class IntPreference(
    storage: IntLifetimeStorage,
    sessionRelayStorage: IntLifetimeStorage,
    key: String,
    lifetime: Lifetime,
    defaultValue: Int
) : PreferenceProperty<Int>(
    MetricId.ProductMetric(key, MetricValueType.TInt),
    lifetime,
    defaultValue
) {
    /**
     * Delegated lazily, so each storage handle is fetched once, on first access.
     */
    private val persistentStorage by lazy { storage.getInt(key, defaultValue) }
    private val sessionStorage by lazy { sessionRelayStorage.getInt(key, defaultValue) }

    private var sessionValue = defaultValue

    override fun persistentStorage(): LifetimeValue<Int> {
        return persistentStorage
    }

    override fun sessionStorage(): LifetimeValue<Int> {
        return sessionStorage
    }

    override fun setSessionValue(value: Int) {
        sessionValue = value
    }

    override fun initialValue(): Int {
        return sessionValue
    }

    fun increment(incrementBy: Int) {
        val newValue = when (lifetime) {
            // Only the field changes: sessionValue 4 incremented by 3 becomes 7, and 7 is emitted.
            Lifetime.Session -> (sessionValue + incrementBy)
                .also { sessionValue = it }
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
