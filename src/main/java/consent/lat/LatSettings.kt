package consent.lat

import prefs.BooleanPreference
import app.consent.storage.PreferenceKeyFactory

/**
 * Builds a fresh preference wrapper for the "isLatEnabled" key on every read.
 */
class LatSettings(private val preferences: PreferenceKeyFactory) {
    val latEnabled: BooleanPreference
        get() = preferences.booleanPreference("isLatEnabled")
}
