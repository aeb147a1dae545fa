/*
 * Combines a client flag and a server flag into one enabled state and publishes it through a
 * StateFlow; each setter recomputes the state only when its flag actually flips.
 */
package app.mirevel

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import logging.Logger2
import java.util.concurrent.atomic.AtomicBoolean
import java.util.logging.Level

/**
 * State is true only if both server and client state is true, false otherwise.
 */
class ClientEnableController(
    serverEnabled: Boolean,
    private val log: Logger2
) {
    val clientEnabled = AtomicBoolean(false)
    val serverEnabled = AtomicBoolean(serverEnabled)
    /**
     * Must stay below both flags, because property initializers run in order and isEnabled reads
     * them.
     */
    private val stateFlow: MutableStateFlow<Boolean> = MutableStateFlow(isEnabled())

    val state: StateFlow<Boolean> = stateFlow.asStateFlow()

    fun isEnabled(): Boolean = clientEnabled.get() && serverEnabled.get()

    fun setClientEnabled(enable: Boolean) {
        if (log.enabled) {
            log.logger.log(Level.INFO, "Client ${if (enable) "enable" else "disable"} called")
        }

        // Succeeds only on a real change, so a second setClientEnabled(true) leaves the state
        // alone and logs a warning instead.
        if (clientEnabled.compareAndSet(!enable, enable)) {
            stateFlow.value = isEnabled()
        } else if (log.enabled) {
            log.logger.log(Level.WARNING, "Already ${if (enable) "enabled" else "disabled"}")
        }
    }

    fun setServerEnabled(enable: Boolean) {
        // A repeated call here is silent, because the log line runs only after a successful flip.
        if (serverEnabled.compareAndSet(!enable, enable)) {
            if (log.enabled) {
                log.logger.log(Level.INFO, "Server ${if (enable) "enable" else "disable"} called")
            }
            stateFlow.value = isEnabled()
        }
    }
}
