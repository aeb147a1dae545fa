/*
 * Backs a string product metric with two stored values under the same key and default, one from
 * the persistent storage and one from the session relay storage, each built only when first asked
 * for.
 */
package metricprefs

import app.metrics.MetricId
import app.storage.preference.FirebaseFlags.Lifetime
import app.storage.preference.MetricValueType
import app.storage.preference.PreferenceProperty
import preferences.DoubleLifetimeStorage
import preferences.LifetimeValue

/**
 * A product metric holding a string: the game sets it, an increment replaces it.
 */
internal class StringPreference(
    storage: DoubleLifetimeStorage,
    sessionRelayStorage: DoubleLifetimeStorage,
    key: String,
    lifetime: Lifetime,
    defaultValue: String,
) : PreferenceProperty<String>(
    MetricId.ProductMetric(key, MetricValueType.TString),
    lifetime,
    defaultValue,
) {
    private val persistentStorage by lazy { storage.getString(key, defaultValue) }
    private val sessionStorage by lazy { sessionRelayStorage.getString(key, defaultValue) }

    private var sessionValue = defaultValue

    override fun persistentStorage(): LifetimeValue<String> = persistentStorage

    override fun sessionStorage(): LifetimeValue<String> = sessionStorage

    override fun setSessionValue(value: String) {
        sessionValue = value
    }

    /**
     * Not read from either storage: it holds the default until setSessionValue replaces it.
     */
    override fun initialValue(): String = sessionValue
}
