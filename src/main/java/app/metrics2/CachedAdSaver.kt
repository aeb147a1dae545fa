/*
 * Edit step for a cached ad: on the editor it is given, it increments the count in errorStore and
 * adds the price to adEventStore's sum.
 */
package app.metrics2

import android.content.SharedPreferences

internal class CachedAdSaver(
    private val manager: MetricsManager,
    private val price: Double
) : (SharedPreferences.Editor) -> Unit {
    override fun invoke(storage: SharedPreferences.Editor) {
        with(manager.metricsRepository) {
            errorStore.incrementCount(storage)
            adEventStore.addSum(storage, price)
        }
    }
}
