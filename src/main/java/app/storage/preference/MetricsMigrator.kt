/*
 * Copies every entry of a SharedPreferences into one EasyStorage editor and adds a migrated flag
 * before committing.
 */
package app.storage.preference

import android.content.SharedPreferences
import app.easystorage.EasyStorage

/** Copies metrics kept in plain preferences into their [EasyStorage]. */
internal object MetricsMigrator {
    /** Copies every value of [from] into [to] and marks [to] migrated; false when the write fails. */
    @Suppress("UNCHECKED_CAST")
    fun migrate(from: SharedPreferences, to: EasyStorage): Boolean {
        val editor = to.edit()
        for ((key, value) in from.all) {
            // Entries of any other type are skipped. A Set is cast to Set<String>, the only set
            // type SharedPreferences stores.
            when (value) {
                is Int -> editor.putInt(key, value)
                is Long -> editor.putLong(key, value)
                is Float -> editor.putFloat(key, value)
                is Boolean -> editor.putBoolean(key, value)
                is String -> editor.putString(key, value)
                is Set<*> -> editor.putStringSet(key, value as Set<String>)
            }
        }
        // The flag goes into the same editor as the copied values, and commit's result is what the
        // caller receives.
        return editor.putBoolean("_es_migrated_", true).commit()
    }
}
