/*
 * Turns day changes from the day tracker into trigger values and fires only on the first start,
 * when the day equals a configured day. Later days pass through DayTriggerFlow into check, which
 * matches the lifetime slot against settings.day, and writeTo records the day or -1.
 */
package app.trigger

import android.content.SharedPreferences
import day.DayTracker
import metrics.MetricsModule
import com.google.gson.JsonObject
import triggers.TriggerSettingsConfig
import config.trigger.ConfigTrigger
import config.trigger.IntTriggerResult
import config.trigger.TriggerKey
import config.trigger.TriggerResult
import config.trigger.TriggerValue
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.drop

/**
 * Day trigger
 *
 * @param dayTracker
 */
class DayTrigger(val dayTracker: DayTracker) : ConfigTrigger<Int> {

    override val key: TriggerKey = TriggerKey.Day

    /**
     * drop(1) skips the first day each collection of dayFlow produces, so only later days reach
     * check.
     */
    private val trigger = DayTriggerFlow(
        dayTracker.dayFlow.drop(1),
        this
    )

    override fun getFlow(): Flow<TriggerValue<Int>> = trigger

    override fun onEnabledChanged(enabled: Boolean) = Unit

    override fun reset() { }

    override fun saveLifetime(lifetimeEditor: SharedPreferences.Editor) = false

    override fun JsonObject.writeTo() {
        // -1 is written when this is not the first start, matching check, which never fires then.
        val day = if (dayTracker.isFirstStart) dayTracker.day else -1
        key.lifetimeKey?.let { addProperty(it, day) }
    }

    override fun check( value: TriggerValue<Int>, settings: TriggerSettingsConfig): TriggerResult<Int>? =
        if (dayTracker.isFirstStart) {
            MetricsModule.logger.fine { "[ConfigTrigger] check fired $key. value ${value.lifetime}" }
            // e.g. settings.day [1, 3] and lifetime 3 give IntTriggerResult(key, 3); a missing
            // list or no equal entry gives null.
            settings.day?.find{ it == value.lifetime }?.let{ IntTriggerResult( key, it) }
        } else {
            null
        }
}
