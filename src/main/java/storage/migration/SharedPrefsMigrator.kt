/*
 * Copies every entry from SharedPreferences into an EasyStorage store once, writing a flag key in
 * the target so that later calls skip the copy. The result is false when the store is already
 * migrated, and otherwise the Boolean returned by the final commit.
 */
package storage.migration

import android.content.SharedPreferences

import app.storage.EasyStorageModule

import java.util.LinkedHashSet
import java.util.logging.Level

import app.easystorage.EasyStorage as StoragePreferences

internal object SharedPrefsMigrator {

    fun migrate(
        old: SharedPreferences,
        new: StoragePreferences
    ): Boolean {
        return if (new.getBoolean(MIGRATED_KEY, false)) {
            EasyStorageModule.instance.log(Level.WARNING) {
                "Migrate from SharedPreferences: Already migrated, skipped."
            }
            false
        } else {
            val editor = new.edit()
            // Null values are skipped without logging; unsupported types are logged and left out
            // while the remaining entries are still copied.
            old.all.forEach { (key, value) ->
                when (value) {
                    null -> // Do nothing
                        Unit
                    is String -> editor.putString(key, value)
                    is Int -> editor.putInt(key, value)
                    is Long -> editor.putLong(key, value)
                    is Float -> editor.putFloat(key, value)
                    is Boolean -> editor.putBoolean(key, value)
                    // Elements that are not strings are stored as null
                    is Set<*> -> editor.putStringSet(key, value.mapTo(LinkedHashSet()) { it as? String })
                    else -> EasyStorageModule.instance.log(Level.WARNING) {
                        "Skipping unsupported type for '$key': ${value::class.java.name}"
                    }
                }
            }
            // The flag is written through the same editor as the copied values, before the single
            // commit.
            editor.putBoolean(MIGRATED_KEY, true)
            editor.commit()
        }
    }

    private const val MIGRATED_KEY = "_es_migrated_"
}
