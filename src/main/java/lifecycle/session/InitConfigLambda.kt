/*
 * Applies a received config to the tracker and registers the tracker as a session listener. The
 * log treats a zero timeout as disabled.
 */
package lifecycle.session

import logging.Logger2 as Logger

internal class InitConfigLambda(private val tracker: SessionRelayTracker) : suspend (SessionRelayConfig) -> Unit {
    override suspend operator fun invoke(config: SessionRelayConfig) {
        tracker.config = config
        // The heartbeat is a tenth of the timeout: 600000 ms gives 60000 ms.
        tracker.heartbeatIntervalMs = (config.timeoutMs * 0.1).toLong()
        tracker.sessionMonitor.addListener(tracker)
        Logger.fine {
            "[SessionRelay] config received. Enabled: ${tracker.config.timeoutMs != 0L}, config: $config"
        }
    }
}
