package consent4

import consent4.LaunchEvent
import app.session.SessionTracker
import app.stop.AgateEvent
import consent.module.ConsentModule
import java.util.logging.Level
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first

internal class ColdLaunchTimeoutJob(
    private val source: SessionTracker,
    private val manager: ConsentManagerImpl,
) {
    suspend fun run() {
        // Waits for the first 101 event from the session tracker, then falls back
        // to the stored values if the start check has not finished in time.
        source.lifecycleFlow()
            .filter { it == 101 }
            .first()
        manager.agateController.dispatch(AgateEvent.OnSessionStart(false))
        manager.checkQueue.dispatch(LaunchEvent.ColdLaunch)

        // The wait starts only after the cold launch is queued, so the 3000 ms budget covers the
        // start check itself, not the time spent waiting for event 101.
        delay(3000L.toDuration(DurationUnit.MILLISECONDS))
        // If the start check already completed in that window, nothing happens here, so stored
        // values never replace a finished result.
        if (manager.completionSignal.isCompleted.not()) {
            ConsentModule.log.log(Level.CONFIG, "[ConsentManager] Cold launch timeout 3000 sec. Use old values")
            // A null fetch result applies the stored values, and only then is the start check
            // marked complete.
            manager.handleApplyResult(fetchResult = null)
            manager.completeStartCheck(success = true)
        }
    }
}
