/*
 * Battery readings together with the currentTimeMillis time they were taken.
 */
package battery

data class BatteryConsumptionData(
    val timestamp: Long,
    val batteryLevel: Int,
    val batteryTemperature: Float,
    val batteryHealth: Int,
)
