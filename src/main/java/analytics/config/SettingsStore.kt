/*
 * Stores one string, the event info config, in its own SharedPreferences file and reads it back,
 * returning null until something has been saved.
 */
package analytics.config

import android.content.Context
import androidx.core.content.edit
import app.extensions.getPrefs

internal class SettingsStore(context: Context) {

    val sharedPreferences = context.getPrefs(SETTINGS_PREFS_NAME)

    fun saveEventInfoConfig(value: String) {
        // The ktx edit block uses apply by default, so the value is written to disk
        // asynchronously.
        sharedPreferences.edit {
            putString(KEY_EVENT_INFO_CONFIG, value)
        }
    }

    /** The events table last received, or null before the first one. */
    fun eventInfoConfig(): String? = sharedPreferences.getString(KEY_EVENT_INFO_CONFIG, null)

    private companion object {
        const val SETTINGS_PREFS_NAME = "com.lorrafen.analytics.SETTINGS"
        const val KEY_EVENT_INFO_CONFIG = "event_info_config"
    }

}
