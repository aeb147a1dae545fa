/*
 * Defines what every trigger provides: checking a value against the settings config, resetting,
 * persisting a lifetime baseline and reacting to enable changes. The companion adds JSON and
 * rounding helpers that implementations share.
 */
package config.trigger

import android.content.SharedPreferences
import com.google.gson.JsonArray
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import triggers.TriggerSettingsConfig

interface ConfigTrigger<Data: Any?>: TriggerCore<Data> {
    fun reset()
    fun saveLifetime(lifetimeEditor: SharedPreferences.Editor): Boolean
    /**
     * Returns null when the value matches nothing. A non-null result is what
     * checkTriggersCoroutine turns into an update request.
     */
    fun check(value: TriggerValue<Data>, config: TriggerSettingsConfig): TriggerResult<Data>?
    fun onEnabledChanged(enabled: Boolean)

    companion object {
        /* Utils */
        fun putNumbers(json: JsonObject, label: String?, numbers: List<Number?>?) {
            // A null label, or a null or empty list, adds nothing. Null entries inside the list
            // become JSON null, so positions are kept.
            if (label != null && !numbers.isNullOrEmpty()) {
                val jsonArray = JsonArray()
                numbers.forEach { number ->
                    jsonArray.add(if (number == null) JsonNull.INSTANCE else JsonPrimitive(number))
                }
                json.add(label, jsonArray)
            }
        }

        fun roundTwoDecimals(d: Double): Double {
            // Math.rint rounds to the nearest hundredth, for example 3.14159 becomes 314.159, then
            // 314, then 3.14.
            return Math.rint(d * 100) / 100
        }
    }
}
