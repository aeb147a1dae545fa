/*
 * Holds two app-wide coroutine scopes, one on the IO dispatcher and one on the main dispatcher.
 * They share a handler that logs uncaught exceptions at SEVERE when the consent logger is enabled.
 */
package app.scope2

import app.flow2.AppDispatchers
import consent.module.ConsentModule
import java.util.logging.Level
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

internal object AppScopes {

    val primaryScope: CoroutineScope

    val secondaryScope: CoroutineScope

    init {

        val exceptionHandler = CoroutineExceptionHandler { _, exception ->
            val consentLogger = ConsentModule.logger
            if (consentLogger.isEnabled) {
                consentLogger.logger.log(
                    Level.SEVERE,
                    "Unhandled Exception Received: " + exception.message,
                    exception
                )
            }
        }

        // SupervisorJob keeps a failed child from cancelling the scope or its other children.
        primaryScope = CoroutineScope(SupervisorJob() + AppDispatchers.ioDispatcher + exceptionHandler)

        secondaryScope = CoroutineScope(SupervisorJob() + AppDispatchers.mainDispatcher + exceptionHandler)
    }
}
