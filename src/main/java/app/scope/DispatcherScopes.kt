/*
 * Offers three shared coroutine scopes, each with its own supervisor job and one of the app
 * dispatchers. All of them share a handler that logs uncaught exceptions when analytics logging is
 * on. Separate jobs mean that cancelling or failing one scope leaves the others running.
 */
package app.scope

import app.flow2.AppDispatchers
import java.util.logging.Level
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import analytics4.AnalyticsModule

// CoroutineScope based off the coroutine dispatcher
object DispatcherScopes {
    /**
     * Handles any unexpected exceptions in a coroutine scope by logging them
     * */
    private val exceptionLoggingContext =
        CoroutineExceptionHandler { context: CoroutineContext, exception: Throwable ->
            val analyticsLogger = AnalyticsModule.instance
            // When analytics logging is off, the exception is dropped with no output.
            if (analyticsLogger.enabled) {
                analyticsLogger.javaLogger.log(
                    Level.SEVERE, "Unhandled Exception Received: ${exception.message}", exception
                )
            }
        }

    val mainScope = CoroutineScope(
        SupervisorJob() + AppDispatchers.defaultDispatcher + exceptionLoggingContext
    )
    val ioScope = CoroutineScope(
        SupervisorJob() + AppDispatchers.ioDispatcher + exceptionLoggingContext
    )
    val defaultScope = CoroutineScope(
        SupervisorJob() + AppDispatchers.mainDispatcher + exceptionLoggingContext
    )
}
