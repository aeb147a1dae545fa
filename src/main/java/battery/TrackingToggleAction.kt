/*
 * Stores the enabled flag on the tracker and latches the current interval's wasCharged to true
 * once enabled.
 */
package battery

internal class TrackingToggleAction(
    private val tracker: BatteryConsumptionTracker,
) {

    suspend operator fun invoke(enabled: Boolean) {
        tracker.tracking = enabled

        tracker.consumptionTracker?.apply {
            if (!wasCharged) {
                wasCharged = enabled
            }
        }
    }
}
