/*
 * Stores rating state in SharedPreferences and decides whether the rate dialog may appear, using
 * the config's start, interval and view limit together with stored counters. Deciding can also
 * write: reaching the view limit sets a disabled flag. markRated fulfils RateStore.
 */
package rate

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import app.extensions.getPrefs
import rate.config.RateConfig
import ratelog.RateLog
import java.util.logging.Level

internal class RatePreferences(context: Context) : RateStore {

    private val preferences: SharedPreferences = context.getPrefs("com.lorrafen.ads.SETTINGS")
    /**
     * Same instance as the private field, so writes through it change the counters and flags read
     * below.
     */
    val sharedPreferences: SharedPreferences get() = preferences

    override fun markRated() {
        with(preferences.edit()) {
            putBoolean("is_rated", true)
            // apply() updates the in-memory values at once and writes them to disk asynchronously.
            apply()
        }
    }

    fun shouldShowRateDialog(rateConfig: RateConfig): Boolean {
        val start = rateConfig.start
        val interval = rateConfig.interval

        // A zero or negative start or interval blocks the dialog, and this check also keeps the
        // modulo below from dividing by zero.
        return if (interval > 0 && start > 0) {

            when {
                preferences.getBoolean("is_rated", false) -> {
                    RateLog.log(Level.FINE) { "Rate dialog cannot be shown: already rated" }
                    false
                }
                rateViewCount >= rateConfig.viewLimit -> {
                    RateLog.log(Level.FINE) { "Rate dialog cannot be shown: limit reached" }
                    // Records that the limit was reached; nothing in this class clears the flag.
                    preferences.edit { putBoolean("rate_is_disabled", true) }
                    false
                }
                else -> {
                    val count = rateCount
                    val lastCount: Int = preferences.getInt("last_dialog_impression", -1)

                    @Suppress("NestedBlockDepth")
                    val lastImpression: Int = if (lastCount != -1) lastCount else start

                    // Here && binds tighter than ||. Example with start 3, interval 5 and nothing
                    // stored: count 3 shows (same residue and 3 >= 3), count 5 does not, and count
                    // 8 shows (8 - 3 >= 5).
                    count - lastImpression >= interval || count % interval == lastImpression % interval && count >= lastImpression
                }
            }
        } else {
            RateLog.log(Level.FINE) { "Rate dialog cannot be shown: invalid config: $rateConfig" }
            false
        }
    }

    val rateViewCount: Int
        get() = preferences.getInt("rate_view_count", 0)

    val rateCount: Int
        get() = preferences.getInt("rate_count", 0)
}
