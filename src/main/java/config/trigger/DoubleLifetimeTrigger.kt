package config.trigger

import android.content.SharedPreferences
import app.flow.RevenueValueMetric
import bid.BidResult
import com.google.gson.JsonObject
import lifetime.DoubleLifetimeStorage
import lifetime.LifetimeValue

abstract class DoubleLifetimeTrigger(
    baseMetric: RevenueValueMetric,
    lifetimeStorage: DoubleLifetimeStorage,
    override val key: TriggerKey
): BaseMetricTrigger<BidResult>(baseMetric) {
    /**
     * Requires the revenue metric to already hold a bid at construction; a null throws.
     */
    val lifetime: LifetimeValue<Double> = lifetimeStorage.create(
        key.name(),
        baseMetric.data.value!!.price
    )

    override fun saveLifetime(lifetimeEditor: SharedPreferences.Editor): Boolean {
        val lifetime = this@DoubleLifetimeTrigger.lifetime
        return if (!lifetime.isSaved) {
            // The stored base is the current price; the metric must not be null here.
            lifetime.save(lifetimeEditor, baseMetric.data.value!!.price)
            enabled = true
            startSessionMode = true
            true
        } else false
    }

    override fun JsonObject.writeTo() {
        val triplet = mapTriple(baseMetric.data)
        val (lifetimeKey, sessionKey, sessionRelayKey) = key
        // Prices are reported rounded to two decimals; the value used by mergeValues is not
        // rounded.
        val lifetimeValue = triplet?.first?.let { ConfigTrigger.roundTwoDecimals(it.price) }
        if (lifetimeKey != null && lifetimeValue != null) {
            l(lifetimeValue, lifetimeKey)
        }
        val sessionValue = triplet?.second?.let { ConfigTrigger.roundTwoDecimals(it.price) }
        if (sessionKey != null && sessionValue != null) {
            l(sessionValue, sessionKey)
        }
        val sessionRelayValue = triplet?.third?.let { ConfigTrigger.roundTwoDecimals(it.price) }
        if (sessionRelayKey != null && sessionRelayValue != null) {
            l(sessionRelayValue, sessionRelayKey)
        }
    }

    override fun mergeValues(
        newValue: BidResult?,
        newSessionValue: BidResult?,
        newSessionRelayValue: BidResult?
    ): TriggerValue<BidResult>? {
        val lifetimeValue = newValue?.let {
            // Only the price carries over; the difference is wrapped in a new BidResult, e.g. 2.50
            // minus base 1.00 gives 1.50.
            BidResult(it.price - lifetime.get())
        }
        val sessionValue = if (enabled) lifetimeValue else newSessionValue
        // Once startSessionMode is set, the relay value also follows the lifetime difference.
        val sessionRelayValue = if (startSessionMode) lifetimeValue else newSessionRelayValue

        if (lifetimeValue == null && sessionValue == null && sessionRelayValue == null) {
            return null
        }
        return TriggerValue(lifetimeValue, sessionValue, sessionRelayValue)
    }
}
