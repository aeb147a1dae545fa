/*
 * Logs the connection and triggers a non-forced config update.
 */
package config2

import di.LogConfig

/**
 * Handles connection established event.
 */
internal class ConnectionEstablishedHandler(private val config: Config) {

    suspend operator fun invoke(connected: Boolean) {
        LogConfig.logger.fine { "Connection established" }
        // Passes the foreground flag last stored by UpdateConfigJob, so the update keeps that
        // mode.
        config.updateConfig(isForced = false, isInForeground = config.requestInProgress.get(), ignoreResult = true)
    }
}
