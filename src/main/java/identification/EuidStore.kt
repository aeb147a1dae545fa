package identification

import android.content.SharedPreferences

/** The game's user id, stored in preferences; empty until set. */
class EuidStore(private val prefs: SharedPreferences) {

    var euid: String
        get() = prefs.getString(KEY_EUID, "").orEmpty()
        set(value) = prefs.edit().putString(KEY_EUID, value).apply()

    private companion object {
        const val KEY_EUID = "euid"
    }
}
