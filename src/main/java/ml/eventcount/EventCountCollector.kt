/*
 * A suspend callback taking the counting flag; each call writes it to the analytics module logger
 * at fine level and does nothing else.
 */
package ml.eventcount

import analytics4.AnalyticsModule

/** Logs each change of whether ML event counting is on (ML config enabled and consent given). */
internal class EventCountCollector(
    controller: MlEventCountController
) : suspend (Boolean) -> Unit {
    override suspend fun invoke(enabled: Boolean) {
        AnalyticsModule.instance.fine("[ML] event counting enabled: $enabled")
    }
}
