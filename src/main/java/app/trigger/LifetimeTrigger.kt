/*
 * Base for triggers over revenue history lists, turning record prices into lifetime, session and
 * session-relay values. The lifetime start time is kept in storage under the key's name;
 * saveLifetime sets it once and switches on enabled and startSessionMode, after which mapValues
 * copies the lifetime price into the other two slots. diffValue passes a new list on only when its
 * first price changes, and writeTo adds the three values, rounded to two decimals, under whichever
 * keys the trigger defines.
 */
package app.trigger

import android.content.SharedPreferences
import app.flow.HistoryMetric
import config.trigger.ConfigTrigger
import revenue.BidResult
import preferences.DoubleLifetimeStorage
import app.flow.RevenueHistoryRecord
import com.google.gson.JsonObject
import config.trigger.BaseMetricTrigger
import config.trigger.TriggerKey
import config.trigger.TriggerValue

/**
 * Lifetime counter
 */
abstract class LifetimeTrigger(
    baseMetric: HistoryMetric,
    lifetimeStorage: DoubleLifetimeStorage,
    override val key : TriggerKey,
) : BaseMetricTrigger<List<RevenueHistoryRecord>, BidResult>(baseMetric) {

    val lifetime =  lifetimeStorage.longValue(System.currentTimeMillis(), key.name())

    override fun saveLifetime(lifetimeEditor: SharedPreferences.Editor) : Boolean {
        // Only the first call writes; later calls return false and leave the editor alone, so the
        // start time stays fixed.
        if (!lifetime.isSaved) { //if not set yet
            lifetime.set(lifetimeEditor, System.currentTimeMillis())
            // These flags make mapValues take the session and session-relay values from the
            // lifetime value.
            enabled = true
            startSessionMode = true
            return true
        }
        return false
    }

    override fun JsonObject.writeTo() {
        val v = baseMetric.data.mapTriple()
        key.lifetimeKey?.let { name -> v?.lifetime?.value?.let { addProperty(name, ConfigTrigger.roundTwoDecimals(it)) } }
        key.sessionKey?.let { name -> v?.session?.value?.let { addProperty(name, ConfigTrigger.roundTwoDecimals(it)) } }
        key.sessionRelayKey?.let { name -> v?.sessionRelay?.value?.let { addProperty(name, ConfigTrigger.roundTwoDecimals(it)) } }
    }

    override fun diffValue( old: List<RevenueHistoryRecord>?, new: List<RevenueHistoryRecord>? ): List<RevenueHistoryRecord>? {
        val previousList = old
        val currentList = new
        val current = new
        // Only the first record's price is compared: old first price 1.5 and new 1.5 give null
        // even if later records differ; a null old list and a new first price of 2.0 give the new
        // list.
        val currentValue = currentList?.firstOrNull()?.price
        val previousValue = previousList?.firstOrNull()?.price
        return if ( previousValue != currentValue ) current else null
    }


    override fun mapValues( lifetimeData : List<RevenueHistoryRecord>?, sessionData: List<RevenueHistoryRecord>?, sessionRelayData: List<RevenueHistoryRecord>? ): TriggerValue<BidResult>? {
        val lifetimeList = lifetimeData
        val sessionList = sessionData
        val sessionRelayList = sessionRelayData

        // newest record made after the lifetime start
        val lifetimeValue = lifetimeList?.lastOrNull { it.time > lifetime.get() }?.price
        // While enabled, the session value mirrors the lifetime value instead of reading the
        // session list.
        val sessionValue = if ( enabled ) lifetimeValue else sessionList?.firstOrNull()?.price
        val sessionRelayValue = if ( startSessionMode ) lifetimeValue else sessionRelayList?.firstOrNull()?.price
        // Null only when all three values are null; otherwise missing slots stay null inside the
        // TriggerValue.
        return if ( lifetimeValue == null && sessionValue == null && sessionRelayValue == null ) null else TriggerValue(lifetimeValue, sessionValue, sessionRelayValue)
    }
}
