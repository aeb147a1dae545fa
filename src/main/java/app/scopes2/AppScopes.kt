/*
 * Provides two application-wide coroutine scopes, one on the main dispatcher and one on the IO
 * dispatcher. Each has its own Job, and both share one handler that logs uncaught exceptions from
 * coroutines launched in them.
 */
package app.scopes2

import app.flow2.AppDispatchers
import di.LogConfig
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

internal object AppScopes {

    private val exceptionLogger = ExceptionLogger()

    val primaryScope = CoroutineScope(
        Job().plus(AppDispatchers.mainDispatcher)
            .plus(exceptionLogger)
    )

    val secondaryScope = CoroutineScope(
        Job().plus(AppDispatchers.ioDispatcher)
            .plus(exceptionLogger)
    )

    /**
     * Registers under the CoroutineExceptionHandler key, so a context that includes it uses it for
     * uncaught exceptions.
     */
    private class ExceptionLogger : AbstractCoroutineContextElement(
        CoroutineExceptionHandler
    ), CoroutineExceptionHandler {
        override fun handleException(
            context: CoroutineContext,
            exception: Throwable
        ) = LogConfig.e("Unhandled Exception Received: ${exception.message}", exception)
    }
}
