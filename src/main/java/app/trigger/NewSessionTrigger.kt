package app.trigger

import android.content.SharedPreferences
import com.google.gson.k
import kotlinx.coroutines.flow.Flow
import config.trigger.ConfigTrigger
import config.trigger.TriggerKey
import config.trigger.TriggerResult
import config.trigger.TriggerValue
import lifecycle.session.SessionHolder
import triggers.TriggerSettingsConfig

/**
 * Trigger that fires on every new started session; it keeps no lifetime state and never reports a
 * check result.
 */
class NewSessionTrigger(private val sessionHolder: SessionHolder) : ConfigTrigger<Int> {

    /**
     * Filters to STARTED sessions before conversion, so the trigger flow only reflects sessions
     * that began.
     */
    private val trigger: Flow<TriggerValue<Int>> = NewSessionFlow(
        lz.k.j(StartedSessionFlow(sessionHolder.sessionFlow), 1),
        this
    )

    override val flow: Flow<TriggerValue<Int>>
        get() = trigger

    override val key: TriggerKey
        get() = TriggerKey.NewSessionKey

    override fun reset() {
        // NO-OP
    }

    override fun saveLifetime(lifetimeEditor: SharedPreferences.Editor): Boolean {
        // Returns false because nothing is persisted for this trigger.
        return false
    }

    override fun onEnabledChanged(enabled: Boolean) {
        // NO-OP
    }

    override fun check(
        value: TriggerValue<Int>,
        config: TriggerSettingsConfig
    ): TriggerResult<Int>? {
        // Always null; subscribers react to the flow values, not to check results.
        return null
    }

    override fun writeTo(writer: k) {
        val session = sessionHolder.session
        // Nothing is written when the key has no label.
        key.label?.let { writer.l(session.id, it) }
    }

}
