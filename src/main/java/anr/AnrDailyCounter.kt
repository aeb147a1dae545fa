/*
 * Persists two ANR records in a private preferences file so they survive the process being killed.
 * One is a per-day kill counter that reads as 0 once the stored day differs from today. The other
 * is the last ANR timestamp, kept through a delegate. Writes use commit, which blocks until the
 * value is stored.
 */
package anr

import android.content.Context
import android.content.SharedPreferences
import java.util.concurrent.TimeUnit
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * The ANR records kept across runs in the app's preferences: the ANR killer's kills of the day and
 * the time of the last detected ANR.
 */
open class AnrDailyCounter(context: Context) {

    val preferences: SharedPreferences = context.getSharedPreferences("stability", Context.MODE_PRIVATE)

    /** The kills counted on the current (UTC) day; a count stored on an earlier day reads 0. */
    var count: Int
        get() = if (preferences.getLong("anr_kill_day", -1) == today()) preferences.getInt("anr_kill_count", 0) else 0
        set(value) {
            // The day is stamped with every write, so setting count on a new day starts the tally
            // over from the value given.
            preferences.edit().putLong("anr_kill_day", today()).putInt("anr_kill_count", value).commit()
        }

    /** When the last ANR was detected (ms since the epoch); 0 when none was. */
    var lastAnrTime: Long by LongPreference("last_anr_time")

    /**
     * Whole days since the epoch in UTC: 1.5 days in ms gives 1, so the day turns at UTC midnight,
     * not at local midnight.
     */
    private fun today() = TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis())

    /** A time stored under [key], 0 when none is; written at once, as the process may end next. */
    class LongPreference(private val key: String) : ReadWriteProperty<AnrDailyCounter, Long> {
        override fun getValue(thisRef: AnrDailyCounter, property: KProperty<*>): Long = thisRef.preferences.getLong(key, 0)

        override fun setValue(thisRef: AnrDailyCounter, property: KProperty<*>, value: Long) {
            thisRef.preferences.edit().putLong(key, value).commit()
        }
    }
}
