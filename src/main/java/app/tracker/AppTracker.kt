/*
 * Measures time since the first start recorded in the app_tracker preferences; delayProvider is a
 * reference to elapsedMillis. shutdown only clears the flag that isActive reports.
 */
package app.tracker

import android.content.Context
import app.utils.Clock

/**
 * The time since the app's first start on this device (kept in preferences), from which the first
 * init delays count; [shutdown] once no delay waits for it.
 */
class AppTracker(context: Context, private val clock: Clock = Clock()) {
    private val prefs by lazy { context.getSharedPreferences("app_tracker", Context.MODE_PRIVATE) }
    private val firstStart by lazy {
        // Loaded on first use: a stored positive time is kept, otherwise the current time is
        // stored and used. Later runs therefore count from the first one.
        prefs.getLong(FIRST_START, 0L).takeIf { it > 0 } ?: clock.now().also { prefs.edit().putLong(FIRST_START, it).apply() }
    }

    @Volatile
    private var active = true

    val delayProvider: () -> Long = ::elapsedMillis

    fun isActive(): Boolean = active

    fun elapsedMillis(): Long = clock.now() - firstStart

    fun shutdown() {
        active = false
    }

    private companion object {
        const val FIRST_START = "first_start"
    }
}
