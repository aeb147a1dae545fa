/*
 * When the region detector's source is MANUAL, logs and hands the detector's refresh pipeline and
 * a RegionDetectAction for the same manager to dy.a_2.d.
 */
package consent4

import app.consent.ConsentSource
import java.util.logging.Level
import logging.ConsentLog

class RegionDetectOnReconnect(private val manager: ConsentManager2) : suspend (Boolean) -> Unit {
    override suspend fun invoke(connected: Boolean) {
        val detector = manager.regionDetector

        val source = detector.source

        // Only a MANUAL source triggers re-detection; any other source leaves the region as it is.
        if (source == ConsentSource.MANUAL) {
            if (ConsentLog.isEnabled) {
                ConsentLog.logger.log(Level.FINE, "[ConsentManager] Internet connection restored. Detect region")
            }
            dy.a_2.d(
                detector.buildRefreshPipeline(),
                null,
                RegionDetectAction(manager),
                1
            )
        }
    }
}
