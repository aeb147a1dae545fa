package lifecycle

import android.app.Activity
import android.content.Context
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow

interface ActivityTracker {

    /**
     * Emits pairs of lifecycle state code and activity; nothing is replayed to late subscribers.
     */
    val activityFlow: SharedFlow<Pair<Int, Activity>>

    val currentActivity: Activity?

    val resumedActivity : Activity?

    /** Activities started and not yet stopped. */
    val startedCount: Int

    /** Whether the last stopped activity stopped for a configuration change. */
    val changingConfigurations: Boolean

    fun setTag(
        tag: String?
    )

    fun getTag(): String?

    fun findActivity(
        state: IntArray,
        condition: ((Activity) -> Boolean)?
    ): Activity?

    fun observeActivities(vararg states: Int): Flow<Activity>

    companion object {
        /** The process's tracker, registered on the application by the lifecycle holder. */
        fun getInstance(context: Context): ActivityTracker =
            lifecyclemanager.LifecycleManager.getOrCreate(context).activityTracker
    }
}
