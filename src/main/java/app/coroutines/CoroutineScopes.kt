package app.coroutines

import app.flow2.AppDispatchers
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

/**
 * Shared scopes whose SupervisorJob keeps one child's failure from cancelling its siblings or the
 * scope itself.
 */
object CoroutineScopes {
    private val exceptionHandler: CoroutineExceptionHandler =
        object : CoroutineExceptionHandler, AbstractCoroutineContextElement(CoroutineExceptionHandler) {
            // Uncaught exceptions from coroutines launched in these scopes end here; the stack
            // trace is printed and the exception goes no further.
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                exception.printStackTrace()
            }
        }

    /**
     * Each scope gets its own SupervisorJob, so cancelling one scope leaves the others running.
     */
    val mainScope = CoroutineScope(SupervisorJob() + AppDispatchers.mainDispatcher + exceptionHandler)

    val ioScope = CoroutineScope(SupervisorJob() + AppDispatchers.ioDispatcher + exceptionHandler)

    val heavyCalcScope = CoroutineScope(SupervisorJob() + AppDispatchers.defaultDispatcher + exceptionHandler)
}
