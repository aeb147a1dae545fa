/*
 * Starts and stops immediate event sending as an enabled flag changes. Construction resets
 * immediate flags in storage on the IO scope and begins watching the enabled flow on the default
 * scope. Enabling cancels any running send job and launches a new one, and disabling cancels it.
 */
package analytics.batch

import logging.Logger2
import repository.EventRepository
import androidx.annotation.WorkerThread
import coroutines.CoroutineScopes
import zalvatec.ZalvaTecEnabledFlow
import zalvatec.ZalvaTecFlow
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

internal class ImmediateSendEventControllerImpl @WorkerThread constructor(
    config: ZalvaTecFlow,
    private val registerController: EventRegistrar,
    val eventStorage: EventRepository,
    val logger: Logger2,
) {
    /**
     * Current sending job, or null before the first enable, and only one should run at a time.
     */
    private var sendJob: Job? = null

    init {
        CoroutineScopes.ioScope.launch {
            safeConvertAllImmediateEventsToGeneral()
        }

        ZalvaTecEnabledFlow(config)
            .distinctUntilChanged()
            .onEach { isEnabled ->
                if (isEnabled) {
                    logger.info { "[IMM] Start immediate events sending" }
                    sendJob?.cancel()
                    sendJob = ImmediateSendMappedFlow(
                        source = registerController.sending.asSharedFlow(),
                        controller = this@ImmediateSendEventControllerImpl
                    ).launchIn(CoroutineScopes.defaultScope)
                } else {
                    logger.info { "[IMM] Stop immediate events sending" }
                    sendJob?.cancel()
                }
            }
            .launchIn(CoroutineScopes.defaultScope)
    }

    private suspend fun safeConvertAllImmediateEventsToGeneral() {
        // Any failure is caught and logged, so the init coroutine ends without throwing.
        try {
            eventStorage.dao.resetImmediateFlags()
        } catch (exc: Throwable) {
            logger.error{ "[IMM] error on init, can't clean up immediate events" }
        }
    }
}
