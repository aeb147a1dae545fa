/*
 * Immutable snapshot of battery level, health code, temperature and plugged state.
 */
package app.battery

class BatteryStatus(
    val level: Int,
    val health: Int,
    val temperature: Float,
    val plugged: Boolean,
)
