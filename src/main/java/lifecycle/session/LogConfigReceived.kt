/*
 * Logs each received session-relay config at info level; ConfigSource hands it to the shared
 * config flow.
 */
package lifecycle.session

import logging.Logger2

internal class LogConfigReceived(private val logger: Logger2) : (SessionRelayConfig) -> Unit {
    override fun invoke(config: SessionRelayConfig) {
        logger.i { "[SessionRelay] Config received: $config" }
    }
}
