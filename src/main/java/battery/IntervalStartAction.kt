/*
 * Serves as the timer callback that opens an interval. It fills a Builder from tracker.startTime,
 * the given interval, the cache's current battery status and the tracking flag, then stores it in
 * tracker.consumptionTracker.
 */
package battery

import batterylog.BatteryLog

internal class IntervalStartAction(
    private val tracker: BatteryConsumptionTracker,
    private val intervalMillis: Long,
) : () -> Unit {
    override operator fun invoke() {
        BatteryLog.i { "[Consumption] On interval start" }

        // A non-null builder means an interval is still open; repeat calls keep the first start
        // data until the stop path clears it.
        if (tracker.consumptionTracker != null) {
            BatteryLog.w { "[Consumption] onIntervalStart, interval already started, skipped" }
            return
        }

        tracker.consumptionTracker = BatteryConsumptionIntervalData.Builder().apply {
            foregroundStartTimestamp = tracker.startTime
            trackingIntervalMillis = intervalMillis
            val batteryStatus = tracker.cache.currentStatus()
            startData = BatteryConsumptionData(
                batteryLevel = batteryStatus.level,
                batteryTemperature = batteryStatus.temperature,
                batteryHealth = batteryStatus.health,
                timestamp = System.currentTimeMillis()
            )
            // Captures the value of tracker.tracking at the moment the interval opens.
            wasCharged = tracker.tracking
        }
    }
}
