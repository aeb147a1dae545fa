/*
 * Keeps one tracker per process, and a user id that is read from or created into its own
 * preferences file.
 */
package segmentation

import android.content.Context
import java.util.UUID
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Holds the user id that segments are assigned to; made once per install and kept in preferences.
 */
class SegmentationTracker private constructor(context: Context) {

    private val prefs = context.getSharedPreferences("segmentation", Context.MODE_PRIVATE)

    /**
     * Fixed at construction, either read from preferences or a new random UUID saved with apply;
     * the mutable flow is not kept, so the value never changes afterwards.
     */
    val userId: StateFlow<String> = MutableStateFlow(
        prefs.getString(KEY_USER_ID, null)
            ?: UUID.randomUUID().toString().also { prefs.edit().putString(KEY_USER_ID, it).apply() }
    )

    companion object {
        private const val KEY_USER_ID = "user_id"

        @Volatile
        private var instance: SegmentationTracker? = null

        // Synchronized so that two first callers cannot build two trackers.
        @Synchronized
        fun getInstance(context: Context): SegmentationTracker =
            instance ?: SegmentationTracker(context.applicationContext).also { instance = it }

        // Throws IllegalStateException until getInstance has run once.
        fun get(): SegmentationTracker = checkNotNull(instance) { "SegmentationTracker is not initialized" }
    }
}
