/*
 * Starts or stops consumption tracking, which is kept as state on the shared tracker. Start
 * collects cache status updates into batteryState and runs an IntervalTimeProvider whose callback
 * opens intervals. Stop tears that down and clears every field that start set.
 */
package battery

import batterylog.BatteryLog
import scope.AppCoroutineScope
import intervaltimer.IntervalTimeProvider
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal class BatteryConsumptionStateHandler(private val tracker: BatteryConsumptionTracker) {
    suspend operator fun invoke(start: Boolean) {
        if (start) {
            BatteryLog.i { "[Consumption] Start tracking" }
            // Read once at start, so changes to batteryState later do not alter the running
            // timer's interval.
            val intervalMillis = tracker.batteryState.trackingIntervalMillis
            val processingFlow = tracker.cache.statusFlow.onEach(LastDataUpdater(tracker))
            // The job is kept on the tracker so the stop branch can cancel it.
            tracker.trackingJob = processingFlow.launchIn(AppCoroutineScope.scope)
            // Each time the timer fires it calls this action, which opens a new interval.
            val intervalTimeProvider = IntervalStartAction(tracker, intervalMillis)
            val consumptionTracker = IntervalTimeProvider(
                intervalMs = intervalMillis,
                interval = intervalTimeProvider,
                flowProvider = IntervalFlowProvider(tracker),
            )
            consumptionTracker.start()
            tracker.currentSession = consumptionTracker
        } else {
            BatteryLog.i { "[Consumption] Stop tracking" }
            val session = tracker.currentSession
            session?.stop()
            tracker.currentSession = null
            // Clearing the open interval matters because IntervalStartAction skips its work while
            // consumptionTracker is non-null, so the next start could not record new start data.
            tracker.consumptionTracker = null
            tracker.trackingJob?.cancel()
            tracker.trackingJob = null
        }
    }
}
