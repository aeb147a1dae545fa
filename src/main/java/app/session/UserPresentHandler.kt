/*
 * Sets the session to started (101) when ACTION_USER_PRESENT arrives while at least one activity
 * is resumed. Other intents, and this one with no resumed activity, are ignored.
 */
package app.session

import android.content.Intent
import java.util.logging.Level
import lifecycle.LifecycleLog

class UserPresentHandler(private val tracker: SessionTrackerImpl) {

    suspend fun onIntent(intent: Intent) {
        if (Intent.ACTION_USER_PRESENT == intent.action) {
            if (tracker.activityTracker.resumedCount > 0) {
                LifecycleLog.log(Level.FINE) { "[Screen] received ACTION_USER_PRESENT" }
                // 101: started
                tracker.updateState(101)
            }
        }
    }
}
