/*
 * A config trigger that only contributes metrics: it emits nothing, checks nothing, and resets and
 * saves nothing.
 */
package triggers

import analytics2.MlEventsSource
import android.content.SharedPreferences
import com.google.gson.JsonObject
import config.trigger.ConfigTrigger
import config.trigger.TriggerKey
import config.trigger.TriggerResult
import config.trigger.TriggerValue
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.runBlocking
import preferences.DoubleLifetimeStorage

/**
 * Reports the ML analytics event counts with the metrics, each under its event name; it has no
 * value of its own to check, so it never fires.
 */
class MlAnalyticsTrigger(
    private val analytics: MlEventsSource,
    @Suppress("UNUSED_PARAMETER") lifetimeStorage: DoubleLifetimeStorage,
) : ConfigTrigger<Int> {

    override val key: TriggerKey = TriggerKey.MlEvents

    /**
     * Never emits, so no value of this trigger's own reaches check.
     */
    override fun getFlow(): Flow<TriggerValue<Int>> = emptyFlow()

    override fun JsonObject.writeTo() {
        // runBlocking holds the calling thread until the counts are fetched, then writes each
        // count under its event name.
        runBlocking { analytics.getMlEvents() }.forEach { (name, count) -> putValue(count, name) }
    }

    override fun reset() = Unit

    /**
     * Returns false, since no lifetime value is written to the editor.
     */
    override fun saveLifetime(lifetimeEditor: SharedPreferences.Editor): Boolean = false

    override fun check(value: TriggerValue<Int>, config: TriggerSettingsConfig): TriggerResult<Int>? = null

    override fun onEnabledChanged(enabled: Boolean) = Unit
}
