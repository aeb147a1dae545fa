/*
 * Handles lifecycle events given as pairs, reading only the first value as an event code. Each
 * event drives the tracker: it launches the session job, updates the session state, or schedules a
 * delayed tick on the tracker's handler.
 */
package app.session

import kotlinx.coroutines.flow.launchIn
import scope.AppScope

class SessionTimeoutHandler(private val tracker: SessionTrackerImpl) {

    suspend fun onStateChanged(event: Pair<Int, Int>) {
        val tickHandler = tracker.handler
        val activityTracker = tracker.activityTracker
        when (event.first) {
            100 -> {
                // With exactly one activity, a pending tick is cancelled and the session flow is
                // launched on the main scope, only if no job exists yet.
                if (activityTracker.activities.size == 1) {
                    tickHandler.removeMessages(TICK)
                    if (tracker.sessionJob == null) {
                        tracker.sessionJob = tracker.sessionFlow.launchIn(AppScope.main)
                    }
                }
            }
            // 101: started
            101 -> tracker.updateState(101)
            201 -> {
                // 102: may stop
                if (activityTracker.startedCount == 0 && !activityTracker.isChangingConfigurations) {
                    tracker.updateState(102)
                }
            }
            202 -> {
                if (activityTracker.activities.size == 0) {
                    // The delay is the timeout plus 3000 ms, so 30000 becomes 33000. Removing
                    // first keeps a single pending tick.
                    val token = tracker.timeoutMillis + 3000L
                    tickHandler.removeMessages(TICK)
                    tickHandler.sendEmptyMessageDelayed(TICK, token)
                }
            }
        }
    }

    companion object {
        private const val TICK: Int = 100501
    }
}
