/*
 * Turns each ad result into the matching edit step and applies it through
 * metricsRepository.batchEdit. Impressions, no-fills and cached ads each get their own saver, and
 * the manager is passed along so the saver can reach the stores.
 */
package app.metrics2

internal class MetricsCollector(
    private val manager: MetricsManager
) {
    suspend operator fun invoke(event: AdResult) {
        val savePreferences = manager.metricsRepository
        // This when is a statement with no else. A result of any other AdResult type writes
        // nothing.
        when (event) {
            is Impression -> {
                savePreferences.batchEdit(
                    ImpressionSaver(
                        adType = event.adType,
                        manager = manager,
                        revenue = event.revenue,
                        bidPrice = event.bidPrice,
                        rawRevenue = event.rawRevenue
                    )
                )
            }
            is NoFill -> {
                savePreferences.batchEdit(
                    NoFillSaver(
                        manager = manager,
                        adType = event.adType
                    )
                )
            }

            is CachedAd -> {
                savePreferences.batchEdit(
                    CachedAdSaver(
                        manager = manager,
                        price = event.price
                    )
                )
            }
        }
    }
}
