/*
 * Persists session-relay values in a preferences store named session_relay. Getters read single
 * keys with defaults, and each save writes in its own edit block, which applies asynchronously.
 * Two getters return null while their key was never written, so callers can tell an unset value
 * from a stored one.
 */
package lifecycle.session

import android.content.Context
import androidx.core.content.edit
import app.extensions.getPrefs

@Suppress("TooManyFunctions")
internal class SessionRelayPreferences(context: Context) {
    private val prefs = context.getPrefs("session_relay")

    val appTimeElapsed: Long get() = prefs.getLong("app_time_elapsed", 0)
    /**
     * Null until saveSessionNsFromFirstStart has run; once the key exists, the true default is
     * never used.
     */
    val sessionNsFromFirstStart: Boolean? get() = if (prefs.contains("session_ns_from_first_start")) prefs.getBoolean("session_ns_from_first_start", true) else null
    val sessionNsCount: Int get() = prefs.getInt("session_ns_count", 0)
    val heartbeatTime: Long get() = prefs.getLong("heartbeat_time", 0)
    val isSyncedWithAdjust: Boolean get() = prefs.getBoolean("synced_with_adjust", false)
    val appTimeState: Boolean? get() = if (prefs.contains("app_time_state")) prefs.getBoolean("app_time_state", false) else null

    fun saveAppTimeSession(sessionStart: Long?, elapsed: Long) {
        prefs.edit {
            putLong("app_time_elapsed", elapsed)
            // A null start removes the key, so no stale start is left beside the new elapsed
            // value.
            sessionStart?.let { putLong("app_time_session_start", it) } ?: remove("app_time_session_start")
        }
    }

    fun saveAppTimeState(state: Boolean?) {
        // A null state throws NullPointerException here, so callers must pass a value.
        prefs.edit { putBoolean("app_time_state", state!!) }
    }

    fun saveHeartbeatTime(time: Long) {
        prefs.edit { putLong("heartbeat_time", time) }
    }

    fun markSyncedWithAdjust() {
        prefs.edit { putBoolean("synced_with_adjust", true) }
    }

    fun saveSessionNsCount(value: Int) {
        prefs.edit { putInt("session_ns_count", value) }
    }

    fun saveSessionNsFromFirstStart(value: Boolean) {
        prefs.edit { putBoolean("session_ns_from_first_start", value) }
    }

}
