/*
 * Config trigger fed by session updates whose state is 101, via ActiveSessionFlow, mapped by
 * SessionTriggerFlow to TriggerValues of the session id. reset and onEnabledChanged do nothing,
 * check returns null and saveLifetime returns false. writeTo stores the tracker's session id under
 * the key's lifetime key.
 */
package app.trigger

import android.content.SharedPreferences
import com.google.gson.JsonObject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.drop
import app.session.SessionTracker
import config.trigger.ConfigTrigger
import config.trigger.TriggerKey
import config.trigger.TriggerResult
import config.trigger.TriggerValue
import triggers.TriggerSettingsConfig

class SessionTrigger(private val sessionTracker: SessionTracker) : ConfigTrigger<Int> {

    /**
     * drop(1) skips the first matching update each collector receives; only later ones are
     * reported.
     */
    private val trigger: Flow<TriggerValue<Int>> = SessionTriggerFlow(
        ActiveSessionFlow(sessionTracker.sessionStateFlow()).drop(1),
        this
    )

    override fun getFlow(): Flow<TriggerValue<Int>> = trigger

    override val key: TriggerKey = TriggerKey.SessionKey

    override fun reset() {
        // NO-OP
    }

    override fun saveLifetime(lifetimeEditor: SharedPreferences.Editor): Boolean {
        return false
    }

    override fun onEnabledChanged(enabled: Boolean) {
        // NO-OP
    }

    override fun check(
        value: TriggerValue<Int>,
        config: TriggerSettingsConfig
    ): TriggerResult<Int>? {
        return null
    }

    override fun JsonObject.writeTo() {
        // Reads the tracker's current session at write time, which need not be the last session
        // the flow emitted. If lifetimeKey is null, nothing is written.
        val session = sessionTracker.getSession()
        key.lifetimeKey?.let { putValue(session.id, it) }
    }

}
