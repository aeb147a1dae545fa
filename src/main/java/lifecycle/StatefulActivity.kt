/*
 * Weakly holds one tracked activity with its last lifecycle state code, comparing and hashing by
 * the activity's hash code captured at construction.
 */
package lifecycle

import android.app.Activity
import java.lang.ref.WeakReference

class StatefulActivity(
    activity: Activity
) {

    /**
     * Captured once so equality and hashing stay stable after the weak reference clears.
     */
    private val hashCode: Int = activity.hashCode()
    val activityRef: WeakReference<Activity> = WeakReference(activity)

    // Last dispatched lifecycle state code, starts as created (100)
    var state: Int = 100

    override fun equals(other: Any?): Boolean =
        this === other || (other?.javaClass == StatefulActivity::class.java && hashCode == (other as StatefulActivity).hashCode)

    override fun hashCode(): Int = hashCode
}
