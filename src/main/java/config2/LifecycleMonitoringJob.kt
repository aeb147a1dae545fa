package config2

import di.LogConfig

/**
 * Monitors the app lifecycle and performs actions based on the state.
 */
internal class LifecycleMonitoringJob(private val config: Config) {

    suspend operator fun invoke(state: Int) {
        when (state) {
            // new session started
            101 -> {
                LogConfig.logger.fine { "New session started" }
                // Cleared first so the update below treats the new session as not yet updated.
                config.configUpdated = false
                config.updateConfig(isForced = false, isInForeground = false, ignoreResult = true)
            }

            // Other states than 101 and 104 are ignored.
            104 -> {
                config.waitForGates()
            }
        }
    }
}
