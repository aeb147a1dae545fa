/*
 * Only code 101 records the current wall-clock millis as tracker.startTime; any other code is
 * ignored.
 */
package battery

internal class BatteryTimestampUpdater(private val tracker: BatteryConsumptionTracker) {
    suspend operator fun invoke(code: Int) {
        if (code == 101) {
            tracker.startTime = System.currentTimeMillis()
        }
    }
}
