/*
 * Interface for one ad's load cycle: progress checks, its state and impression id, and showing the
 * ad on an activity under a placement.
 */
package cycle

import android.app.Activity
import impression.ImpressionId

/**
 * One load cycle: it loads and holds one ad [T] under config [C] and reports its state [S].
 */
interface LoadCycle<T, C, S> {
    fun isMediatorInProgress(): Boolean

    fun isLoading(): Boolean

    fun getState(): S

    fun getImpressionId(): ImpressionId

    fun show(activity: Activity, placement: String): ShowResult
}
