/*
 * Records the foreground flag, then runs a forced config update inside the config gate and returns
 * the gate's result.
 */
package config2

import com.google.gson.h

/**
 * Updates the config through the config gate.
 */
internal class UpdateConfigJob(
    private val config: Config,
    private val isInForeground: Boolean,
    private val ignoreResult: Boolean,
    private val updates: Map<String, h>?
) {

    suspend operator fun invoke(): Any? {
        // Stored before the request so that ConnectionEstablishedHandler can reuse it.
        config.requestInProgress.set(isInForeground)

        return config.configGate.startRequest(isForced = true) {
            config.requestConfigUpdate(true, isInForeground, ignoreResult, updates)
        }
    }
}
