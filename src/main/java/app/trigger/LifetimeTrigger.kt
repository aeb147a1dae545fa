package app.trigger

import android.content.SharedPreferences
import app.flow.RevenueValueMetric
import app.metrics.BaseMetric
import app.metrics.DoubleLifetimeStorage
import app.flow.RevenueHistoryRecord
import com.google.gson.JsonObject
import config.trigger.BaseMetricTrigger
import config.trigger.TriggerKey
import config.trigger.TriggerValue

/**
 * Lifetime counter
 */
abstract class LifetimeTrigger(
    baseMetric: BaseMetric,
    lifetimeStorage: DoubleLifetimeStorage,
    override val key : TriggerKey,
) : BaseMetricTrigger(baseMetric) {

    /**
     * Defaults to the current time, so an unset start counts from construction.
     */
    val lifetime =  lifetimeStorage.longPreference(System.currentTimeMillis(), key.storageName())

    override fun saveLifetime(lifetimeEditor: SharedPreferences.Editor) : Boolean {
        // Runs only once: after the start is stored, later calls return false and leave the flags
        // alone.
        if (!lifetime.isSet()) { //if not set yet
            val curValue = baseMetric.getData().lifetime
            lifetime.set(lifetimeEditor, System.currentTimeMillis())
            // Both flags make diffValue reuse the lifetime value for the session and sessionRelay
            // slots.
            enabled = true
            startSessionMode = true
            return true
        }
        return false
    }

    override fun writeTo( json: JsonObject) {
        val v = toTriggerValue(baseMetric.getData())
        // Each key is written only when it is configured and its value is non-null, rounded to two
        // decimals.
        key.lifetimeKey?.let { name -> v?.lifetime?.value?.roundTwoDecimals()?.let { json.addProperty(name, it) } }
        key.sessionKey?.let { name -> v?.session?.value?.roundTwoDecimals()?.let { json.addProperty(name, it) } }
        key.sessionRelayKey?.let { name -> v?.sessionRelay?.value?.roundTwoDecimals()?.let { json.addProperty(name, it) } }
    }

    /**
     * Compares only the price of the first record; returns the current list when it differs,
     * otherwise null.
     */
    override fun mergeValues( previous: Any?, current: Any? ): Any? {
        val previousList = previous as List<RevenueHistoryRecord>?
        val currentList = current as List<RevenueHistoryRecord>?
        val currentValue = currentList?.firstOrNull()?.let{ RevenueValueMetric( it.price ) }
        val previousValue = previousList?.firstOrNull()?.let{ RevenueValueMetric( it.price ) }
        return if ( previousValue != currentValue ) current else null
    }


    override fun diffValue( lifetimeData : Any?, sessionData: Any?, sessionRelayData: Any? ): TriggerValue<RevenueValueMetric>? {
        val lifetimeList = lifetimeData as List<RevenueHistoryRecord>?
        val sessionList = sessionData as List<RevenueHistoryRecord>?
        val sessionRelayList = sessionRelayData as List<RevenueHistoryRecord>?

        // newest record made after the lifetime start
        val lifetimeValue = lifetimeList?.lastOrNull { it.time > lifetime.get() }?.let{ RevenueValueMetric(it.price) }
        // While enabled, the session slot mirrors the lifetime value instead of reading the
        // session list.
        val sessionValue = if ( enabled ) lifetimeValue else sessionList?.firstOrNull()?.let { RevenueValueMetric(it.price) }
        val sessionRelayValue = if ( startSessionMode ) lifetimeValue else sessionRelayList?.firstOrNull()?.let { RevenueValueMetric(it.price) }
        // Returns null only when all three slots are empty, so a lone value still yields a
        // TriggerValue.
        return if ( lifetimeValue == null && sessionValue == null && sessionRelayValue == null ) null else TriggerValue(lifetimeValue, sessionValue, sessionRelayValue)
    }
}
