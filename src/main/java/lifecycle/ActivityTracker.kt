package lifecycle

import android.app.Activity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow

interface ActivityTracker {

    /**
     * Emits pairs of lifecycle state code and activity; nothing is replayed to late subscribers.
     */
    val activityFlow: SharedFlow<Pair<Int, Activity>>

    val currentActivity: Activity?

    val resumedActivity : Activity?

    fun setTag(
        tag: String?
    )

    fun getTag(): String?

    fun findActivity(
        state: IntArray,
        condition: ((Activity) -> Boolean)?
    ): Activity?

    fun observeActivities(vararg states: Int): Flow<Activity>
}
