/*
 * Applies one session state code to the heartbeat tracker: it may stop the stored heartbeat job,
 * tells every listener the state with the time since the last heartbeat, and may start a new loop
 * job, storing it only if none is already stored.
 */
package lifecycle.session

import coroutines.AppCoroutines

import java.util.logging.Level

import kotlinx.coroutines.launch

import logging.Logger2

internal class HeartbeatStateHandler(
    private val tracker: HeartbeatSessionTrackerImpl,
) {
    suspend fun handle(state: Int) {
        Logger2.logger.log(Level.FINE) { "[Heartbeat] processSessionState: $state" }

        // 102 stops the heartbeat, 101 and 103 start it
        if (state == 102) {
            Logger2.logger.log(Level.CONFIG) { "[Heartbeat] stop heartbeat" }
            tracker.heartbeatJob.getAndSet(null)?.cancel()
            tracker.prefs.saveHeartbeatTime(System.currentTimeMillis())
        }

        // Read before the start branch restamps the time, so on 101 or 103 listeners see the real
        // gap since the last heartbeat, while on 102 the gap is near zero after the stamp above.
        val timeSinceHeartbeat = tracker.getTimeSinceHeartbeat()

        tracker.listeners.forEach { listener ->
            listener.onSessionStateChanged(state, timeSinceHeartbeat)
        }

        if (state == 101 || state == 103) {
            Logger2.logger.log(Level.CONFIG) { "[Heartbeat] start heartbeat (${tracker.intervalMs} ms)" }
            tracker.prefs.saveHeartbeatTime(System.currentTimeMillis())

            // If another job is already stored, the loop below exits and the new job is cancelled,
            // leaving the stored job running.
            val newJob = AppCoroutines.defaultScope.launch {
                HeartbeatLoop(tracker).run()
            }

            while (tracker.heartbeatJob.compareAndSet(null, newJob) != true) {
                if (tracker.heartbeatJob.get() != null) {
                    newJob.cancel()
                    break
                }
            }
        }
    }
}
