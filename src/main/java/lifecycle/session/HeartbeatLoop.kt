/*
 * Until its coroutine is cancelled, repeatedly waits the tracker's interval, then stores the
 * current time as the latest heartbeat.
 */
package lifecycle.session

import kotlinx.coroutines.delay

internal class HeartbeatLoop(
    private val tracker: HeartbeatSessionTrackerImpl,
) {
    suspend fun run() {
        while (true) {
            delay(tracker.intervalMs)
            tracker.prefs.saveHeartbeatTime(System.currentTimeMillis())
        }
    }
}
