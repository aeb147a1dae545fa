/*
 * Gives the stored limit-ad-tracking switch, building the isLatEnabled preference anew on each
 * read.
 */
package consent.lat

import app.preferences.Preference
import app.consent.storage.PreferenceKeyFactory

class LatSettings(private val preferences: PreferenceKeyFactory) {
    val latEnabled: Preference<Boolean>
        get() = preferences.booleanPreference("isLatEnabled")
}
