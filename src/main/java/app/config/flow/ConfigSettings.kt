/*
 * Stores a received config string and its eTag in one private preferences file and reports whether
 * the config text differs from what was stored before.
 */
package app.config.flow

import android.content.Context
import android.content.SharedPreferences

/**
 * Where a received config is kept with its eTag.
 */
class ConfigSettings(context: Context) {

    val preferences: SharedPreferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

    /** Keeps [config] and [eTag]; true when the stored config changed. */
    fun saveConfig(config: String, eTag: String): Boolean {
        // Compared before writing: the first save finds null and reports true, while saving the
        // same text again reports false and still replaces the eTag.
        val changed = preferences.getString(KEY_CONFIG, null) != config
        preferences.edit().putString(KEY_CONFIG, config).putString(KEY_ETAG, eTag).apply()
        return changed
    }

    companion object {
        const val PREFERENCES = "com.lorrafen.config"
        const val KEY_CONFIG = "config"
        const val KEY_ETAG = "config_etag"
    }
}
