/*
 * Config trigger fed by sessions in the STARTED state, mapped by NewSessionFlow to TriggerValues
 * carrying the session id. reset and onEnabledChanged do nothing, check returns null and
 * saveLifetime returns false. writeTo records the holder's current session id under the key's
 * lifetime key.
 */
package app.trigger

import android.content.SharedPreferences
import com.google.gson.JsonObject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.drop
import config.trigger.ConfigTrigger
import config.trigger.TriggerKey
import config.trigger.TriggerResult
import config.trigger.TriggerValue
import lifecycle.session.SessionHolder
import triggers.TriggerSettingsConfig

class NewSessionTrigger(private val sessionHolder: SessionHolder) : ConfigTrigger<Int> {

    /**
     * drop(1) skips the first started session each collector receives, so only later starts reach
     * NewSessionFlow.
     */
    private val trigger: Flow<TriggerValue<Int>> = NewSessionFlow(
        StartedSessionFlow(sessionHolder.sessionFlow).drop(1),
        this
    )

    override fun getFlow(): Flow<TriggerValue<Int>> = trigger

    override val key: TriggerKey
        get() = TriggerKey.NewSessionKey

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
        val session = sessionHolder.session
        // Nothing is written when the key has no lifetimeKey.
        key.lifetimeKey?.let { putValue(session.id, it) }
    }

}
