/*
 * Holds one process-wide coroutine scope that runs background work on the app's IO dispatcher.
 */
package scope

import app.flow2.AppDispatchers
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import logging.LogHolder
import java.util.logging.Level
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

internal object AppCoroutineScope {
    /**
     * SupervisorJob keeps one failing child from cancelling its siblings. The handler receives
     * uncaught exceptions from launched coroutines instead of the default handler.
     */
    val scope = CoroutineScope(
        SupervisorJob() +
                AppDispatchers.ioDispatcher + LoggingExceptionHandler()
    )

    private class LoggingExceptionHandler :
        AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            val log = LogHolder.logger
            // When the logger is disabled, the exception is dropped without any record.
            if (!log.isEnabled) return
            log.delegate.log(Level.SEVERE, "Unhandled Exception Received: ${exception.message}", exception)
        }

    }

}
