/*
 * Reports a revenue list metric through its latest session-relay entry. mapValues wraps the last
 * element and returns null for a missing or empty list. writeTo writes the whole relay list under
 * the key's session-relay key, with each value rounded to two decimals.
 */
package app.trigger

import android.content.SharedPreferences
import com.google.gson.JsonObject
import config.trigger.BaseMetricTrigger
import config.trigger.ConfigTrigger
import config.trigger.TriggerKey
import config.trigger.TriggerValue
import revenue.BidResult
import app.flow.RevenueListMetric as ListMetric

abstract class ListMetricBase(base: ListMetric, override val key: TriggerKey) :
    BaseMetricTrigger<List<BidResult>, BidResult>(base) {

    // Only the latest value of the session-relay list is reported
    override fun mapValues(realValue: List<BidResult>?, session: List<BidResult>?, sessionRelay: List<BidResult>?): TriggerValue<BidResult>? {
        // Values in the real-value and session lists are ignored.
        val bidResult = sessionRelay?.lastOrNull()

        return if (bidResult != null) {
            TriggerValue(null, null, bidResult)
        } else {
            null
        }
    }

    /**
     * No lifetime baseline is kept, so saving writes nothing and always reports false.
     */
    override fun saveLifetime(editor: SharedPreferences.Editor): Boolean = false

    @Suppress("UNCHECKED_CAST")
    override fun JsonObject.writeTo() {
        val sessionRelay = baseMetric.data.sessionRelay
        val doubleValues = sessionRelay?.map { ConfigTrigger.roundTwoDecimals(it.value) }
        ConfigTrigger.putNumbers(this, key.sessionRelayKey, doubleValues)
    }
}
