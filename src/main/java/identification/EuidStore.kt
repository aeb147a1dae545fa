/*
 * Keeps the euid in preferences and mirrors each write into a state flow. Readers of updates first
 * see the stored value, then every later set.
 */
package identification

import android.content.SharedPreferences
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** The game's user id, stored in preferences; empty until set. */
class EuidStore(private val prefs: SharedPreferences) {

    var euid: String
        get() = prefs.getString(KEY_EUID, "").orEmpty()
        set(value) {
            prefs.edit().putString(KEY_EUID, value).apply()
            changes.value = value
        }

    /**
     * Seeded from preferences when the store is built; the getter reads the preferences again on
     * every access.
     */
    private val changes = MutableStateFlow(euid)

    /** The user id now and on each change. */
    val updates: StateFlow<String> get() = changes

    private companion object {
        const val KEY_EUID = "euid"
    }
}
