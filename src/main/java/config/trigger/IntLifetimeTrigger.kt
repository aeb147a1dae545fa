/*
 * Base for int triggers that report growth since a stored baseline. saveLifetime persists the
 * metric's real value once and then turns on enabled and startSessionMode, after which mapValues
 * reuses the lifetime difference for the session and sessionRelay slots. writeTo puts the metric's
 * three current readings, unrounded, into JSON under every non-null key name.
 */
package config.trigger

import android.content.SharedPreferences
import app.metrics.MetricSource
import com.google.gson.JsonObject
import preferences.DoubleLifetimeStorage as IntLifetimeStorage
import preferences.LifetimeValue

abstract class IntLifetimeTrigger(
    baseMetric: MetricSource<Int>,
    lifetimeStorage: IntLifetimeStorage,
    override val key: TriggerKey
): BaseMetricTrigger<Int, Int>(baseMetric) {
    val lifetime: LifetimeValue<Int> = lifetimeStorage.create(
        baseMetric.data.realValue, key.name()
    )

    override fun saveLifetime(lifetimeEditor: SharedPreferences.Editor): Boolean {
        val lifetime = this@IntLifetimeTrigger.lifetime
        // Returns true only on the first save. Once the baseline is stored, calls change nothing
        // and return false.
        return if (!lifetime.isSaved) {
            lifetime.writeTo(lifetimeEditor, baseMetric.data.realValue)
            enabled = true
            startSessionMode = true
            true
        } else false
    }

    override fun JsonObject.writeTo() {
        val triplet = baseMetric.data.mapTriple()
        val (lifetimeKey, sessionKey, sessionRelayKey) = key
        val lifetimeValue = triplet?.first
        if (lifetimeKey != null && lifetimeValue != null) {
            putValue(lifetimeValue, lifetimeKey)
        }
        val sessionValue = triplet?.second
        if (sessionKey != null && sessionValue != null) {
            putValue(sessionValue, sessionKey)
        }
        val sessionRelayValue = triplet?.third
        if (sessionRelayKey != null && sessionRelayValue != null) {
            putValue(sessionRelayValue, sessionRelayKey)
        }
    }

    override fun mapValues(
        newValue: Int?,
        newSessionValue: Int?,
        newSessionRelayValue: Int?
    ): TriggerValue<Int>? {
        // Example: a reading of 15 with a stored lifetime of 10 gives 5.
        val lifetimeValue = newValue?.let {
            it - lifetime.get()
        }
        // After saveLifetime sets the flags, the session slots follow the lifetime difference
        // instead of the passed readings.
        val sessionValue = if (enabled) lifetimeValue else newSessionValue
        val sessionRelayValue = if (startSessionMode) lifetimeValue else newSessionRelayValue

        // Null when no slot has a value, so there is nothing to check.
        if (lifetimeValue == null && sessionValue == null && sessionRelayValue == null) {
            return null
        }
        return TriggerValue(lifetimeValue, sessionValue, sessionRelayValue)
    }
}
