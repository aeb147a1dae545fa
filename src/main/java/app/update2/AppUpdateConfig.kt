/*
 * Holds an update availability value together with an integer show count.
 */
package app.update2

data class AppUpdateConfig(
    val updateType: UpdateAvailability,
    val updateShowCount: Int
)
