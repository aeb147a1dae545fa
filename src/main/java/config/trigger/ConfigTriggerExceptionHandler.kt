/*
 * Logs every exception handed to this handler, with its message and throwable, through
 * MetricsModule.e. The caller supplies the context key.
 */
package config.trigger

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import metrics.MetricsModule

class ConfigTriggerExceptionHandler(
    key: CoroutineContext.Key<*>,
): AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        MetricsModule.e("[ConfigTrigger] Unhandled coroutine exception: ${exception.message}", exception)
    }
}
