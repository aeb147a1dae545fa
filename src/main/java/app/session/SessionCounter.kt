/*
 * Keeps persistent session counts in preferences. Each incrementCounters call adds one to a total
 * count and to a count whose key appends getVersionName's result, stores both in one edit, and
 * returns them as a pair.
 */
package app.session

import android.content.Context
import androidx.core.content.edit
import app.extensions.getPrefs
import app.extensions.getVersionName

class SessionCounter(context: Context) {

    private val appName = context.getVersionName()
    private val prefs = context.getPrefs(PREF_NAME)

    fun incrementCounters(): Pair<Int, Int> {
        // Missing keys read as 0, so the first call returns (1, 1).
        val sessionsCount = prefs.getInt(KEY_SESSION, 0) + 1
        val appVersionSessionsCount = prefs.getInt(KEY_SESSION + appName, 0) + 1

        prefs.edit {
            putInt(KEY_SESSION, sessionsCount)
            putInt(KEY_SESSION + appName, appVersionSessionsCount)
        }

        return Pair(sessionsCount, appVersionSessionsCount)
    }

    companion object {
        private const val PREF_NAME = "KVJ5VpNVXuKEA2pL"
        private const val KEY_SESSION = "wemkePJ82HMtV4dE"
    }
}
