/*
 * Provides one process-wide coroutine scope on the IO dispatcher whose uncaught failures go to a
 * custom logging handler. The supervisor job keeps one failing child from cancelling its siblings.
 * The handler element routes uncaught exceptions to the analytics logger.
 */
package app.scope

import app.flow2.AppDispatchers
import java.util.logging.Level
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import analytics4.AnalyticsModule

object AppScope {

    val scope = CoroutineScope(
        SupervisorJob() + AppDispatchers.ioDispatcher + ExceptionLoggingContext()
    )

    private class ExceptionLoggingContext :
        AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        // Silently drops the exception when analytics logging is disabled.
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            val analyticsLogger = AnalyticsModule.instance
            if (!analyticsLogger.enabled) {
                return
            }
            analyticsLogger.javaLogger.log(
                Level.SEVERE, "Unhandled Exception Received: ${exception.message}", exception
            )
        }
    }

}
