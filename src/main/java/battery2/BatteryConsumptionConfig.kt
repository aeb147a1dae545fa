/*
 * Configuration contract for battery consumption tracking: an on/off switch and a sampling
 * interval.
 */
package battery2

interface BatteryConsumptionConfig {

    val isEnabled: Boolean

    val trackingIntervalMillis: Long
}
