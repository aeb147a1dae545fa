package app.stop

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import app.agate.AGateAction as AgateAction
import app.agate.AgateState
import app.agate.isBlocked

/**
 * Store for Agate settings.
 *
 * @param context Application context.
 */
internal class AgateSettingsStore(
    context: Context,
) {

    /**
     * Prefs are created and migrated on first access rather than at construction.
     */
    private val prefsLazy: Lazy<Any> = lazy(LazySupplier(context, 0))

    /**
     * Stored action.
     */
    val action: AgateAction?
        get() = if (prefs.contains("action")) {
            // Guarded by contains, so the -1 default is never actually read.
            val actionCode = prefs.getInt("action", -1)
            AgateAction.fromCode(actionCode)
        } else {
            null
        }

    private val prefs: SharedPreferences
        get() = prefsLazy.value as SharedPreferences

    /**
     * Stored status.
     */
    val status: AgateState.Status
        get() = when (val code = prefs.getInt("status", -100)) {
            -100 -> if (prefs.contains("action")) {
                AgateState.Status.Unknown(action)
            } else {
                AgateState.Status.Unknown(null)
            }

            else -> AgateState.Status.Known(AgateAction.fromCode(code))
        }

    /**
     * true if app cache has been wiped once for current blocking window.
     */
    val isAppCacheWiped: Boolean
        get() = prefs.getBoolean("app_cache_wiped", false)

    /**
     * Updates the stored action.
     *
     * @param newAction - new action, or null to remove it.
     */
    fun setAction(newAction: AgateAction?) {
        // Writes synchronously with commit, so later reads see the change at once.
        prefs.edit(commit = true) {
            newAction?.let { putInt("action", it.code) } ?: remove("action")
        }
    }

    /**
     * Updates the stored range.
     *
     * @param range - new range.
     */
    fun setRange(range: String?) {
        prefs.edit(commit = true) {
            putString("range", range)
        }
    }

    /**
     * Updates status.
     *
     * @param newStatus - new status.
     */
    fun setStatus(newStatus: AgateState.Status) {
        prefs.edit(commit = true) {
            putInt("status", newStatus.code)
            // Reads the stored status before this edit applies, so the wipe flag resets only on
            // entering a new blocked status.
            if (status != newStatus && newStatus.isBlocked()) {
                putBoolean("app_cache_wiped", false)
            }
        }
    }

}
