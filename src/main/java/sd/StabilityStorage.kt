/*
 * Adds more keys to the ANR counter's preferences: the ANR config and ad states as Gson JSON, a
 * crash flag and timestamps. The config and flag writes use commit, so the value is on disk when
 * the setter returns.
 */
package sd

import ads.analytics.AdLoadStateInfo
import android.content.Context
import anr.AnrDailyCounter
import app.anr.AnrKillerConfig
import com.google.gson.Gson
import com.lorrafen.ads.AdType

/**
 * The stability tracker's records across runs, beside the ANR records: the last crash, the ad
 * states and the session's start and move to the background.
 */
internal class StabilityStorage(context: Context) : AnrDailyCounter(context) {

    val gson = Gson()

    /**
     * Reads null when no config is stored; a stored value that Gson cannot parse throws here,
     * unlike getAdState.
     */
    var anrConfig: AnrKillerConfig?
        get() = preferences.getString("anr_config", null)?.let { gson.fromJson(it, AnrKillerConfig::class.java) }
        set(value) {
            // Setting null stores the JSON text null, which reads back as null.
            preferences.edit().putString("anr_config", gson.toJson(value)).commit()
        }

    /** Set when the uncaught-exception handler saw the run end in a crash. */
    var sessionInterrupted: Boolean
        get() = preferences.getBoolean("crash_caught", false)
        set(value) {
            preferences.edit().putBoolean("crash_caught", value).commit()
        }

    var sessionStart: Long by LongPreference("session_start")
    var backgroundStart: Long by LongPreference("background_start")
    var lastCrashTime: Long by LongPreference("last_crash_time")

    fun clearCrashData() {
        preferences.edit().remove("crash_data").commit()
    }

    /**
     * A missing or unparsable state reads as null rather than throwing.
     */
    fun getAdState(type: AdType): AdLoadStateInfo? = preferences.getString(adStateKey(type), null)
        ?.let { runCatching { gson.fromJson(it, AdLoadStateInfo::class.java) }.getOrNull() }

    companion object {
        /**
         * One key per ad type: ad_state_ followed by the type's value.
         */
        fun adStateKey(type: AdType) = "ad_state_${type.value}"
    }
}
