/*
 * Shortcuts for the default shared preferences and for named private preference files; the same
 * name opens the same file.
 */
package app.extensions

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager

fun Context.getDefaultPrefs(): SharedPreferences {
    return PreferenceManager.getDefaultSharedPreferences(this)
}

fun Context.getPrefs(name: String): SharedPreferences {
    return getSharedPreferences(name, Context.MODE_PRIVATE)
}
