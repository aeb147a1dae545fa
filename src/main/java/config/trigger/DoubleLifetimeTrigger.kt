/*
 * Base for revenue triggers that report growth since a stored baseline. saveLifetime persists the
 * metric's value once and then turns on enabled and startSessionMode. From then on, mapValues
 * reuses the lifetime difference for the session and sessionRelay slots. writeTo adds the metric's
 * three current readings to JSON, each rounded to two decimals, under every non-null key name.
 */
package config.trigger

import android.content.SharedPreferences
import app.flow.RevenueValueMetric
import revenue.BidResult
import com.google.gson.JsonObject
import preferences.DoubleLifetimeStorage
import preferences.LifetimeValue

abstract class DoubleLifetimeTrigger(
    baseMetric: RevenueValueMetric,
    lifetimeStorage: DoubleLifetimeStorage,
    override val key: TriggerKey
): BaseMetricTrigger<BidResult, BidResult>(baseMetric) {
    /**
     * Created from the key's name and the metric's current real value.
     */
    val lifetime: LifetimeValue<Double> = lifetimeStorage.create(
        key.name(),
        baseMetric.data.realValue.value
    )

    override fun saveLifetime(lifetimeEditor: SharedPreferences.Editor): Boolean {
        val lifetime = this@DoubleLifetimeTrigger.lifetime
        // Returns true only while the baseline is still unsaved. After that, calls change nothing
        // and return false.
        return if (!lifetime.isSaved) {
            lifetime.writeTo(lifetimeEditor, baseMetric.data.realValue.value)
            enabled = true
            startSessionMode = true
            true
        } else false
    }

    override fun JsonObject.writeTo() {
        val triplet = baseMetric.data.mapTriple()
        val (lifetimeKey, sessionKey, sessionRelayKey) = key
        val lifetimeValue = triplet?.first?.let { ConfigTrigger.roundTwoDecimals(it.value) }
        if (lifetimeKey != null && lifetimeValue != null) {
            putValue(lifetimeValue, lifetimeKey)
        }
        val sessionValue = triplet?.second?.let { ConfigTrigger.roundTwoDecimals(it.value) }
        if (sessionKey != null && sessionValue != null) {
            putValue(sessionValue, sessionKey)
        }
        val sessionRelayValue = triplet?.third?.let { ConfigTrigger.roundTwoDecimals(it.value) }
        if (sessionRelayKey != null && sessionRelayValue != null) {
            putValue(sessionRelayValue, sessionRelayKey)
        }
    }

    override fun mapValues(
        newValue: BidResult?,
        newSessionValue: BidResult?,
        newSessionRelayValue: BidResult?
    ): TriggerValue<BidResult>? {
        // Example: a reading of 12.5 with a stored lifetime of 10.0 gives BidResult(2.5).
        val lifetimeValue = newValue?.let {
            BidResult(it.value - lifetime.get())
        }
        // Once the flags are set by saveLifetime, both session slots follow the lifetime
        // difference instead of their own readings.
        val sessionValue = if (enabled) lifetimeValue else newSessionValue
        val sessionRelayValue = if (startSessionMode) lifetimeValue else newSessionRelayValue

        // Null when all three slots are null, so there is nothing to check.
        if (lifetimeValue == null && sessionValue == null && sessionRelayValue == null) {
            return null
        }
        return TriggerValue(lifetimeValue, sessionValue, sessionRelayValue)
    }
}
