/*
 * Coroutine exception handler that logs any uncaught exception at SEVERE level with a feature
 * prefix and does not rethrow it. The feature scope installs it under the standard handler key.
 */
package app.ads.ccprotection

import kotlinx.coroutines.CoroutineExceptionHandler
import protectionlog.CCProtectionLog
import java.util.logging.Level
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

internal class CCProtectionExceptionHandler(key: CoroutineContext.Key<*>) :
    AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        CCProtectionLog.log(Level.SEVERE) { "[CCProtectionFeature] $exception" }
    }
}
