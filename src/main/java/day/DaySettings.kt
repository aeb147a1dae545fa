/*
 * Gives the day tracker the named SharedPreferences where it keeps its first-open flag and date.
 */
package day

import android.content.Context
import android.content.SharedPreferences
import app.extensions.getPrefs

internal class DaySettings(context: Context) {

    val preferences: SharedPreferences = context.getPrefs("com.lorrafen.day.SETTINGS")
}
