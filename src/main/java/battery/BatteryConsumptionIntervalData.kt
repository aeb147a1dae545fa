/*
 * Describes one tracked interval, from its start readings to its end readings.
 */
package battery

data class BatteryConsumptionIntervalData(
    val foregroundStartTimestamp: Long,
    val trackingIntervalMillis: Long,
    val startData: BatteryConsumptionData,
    val endData: BatteryConsumptionData,
    val wasCharged: Boolean,
) {

    /**
     * Holds only the start-side values; it defaults to 0, null and false until IntervalStartAction
     * fills it and stores it as tracker.consumptionTracker.
     */
    class Builder {
        var foregroundStartTimestamp = 0L
        var trackingIntervalMillis = 0L
        var startData: BatteryConsumptionData? = null
        var wasCharged = false
    }

}
