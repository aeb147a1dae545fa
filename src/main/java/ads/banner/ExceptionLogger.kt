package ads.banner

import logging.LogHolder
import java.util.logging.Level
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Logs uncaught coroutine exceptions at SEVERE with their stack trace, and drops them silently
 * when logging is disabled.
 */
internal class ExceptionLogger(key: CoroutineContext.Key<*>) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        val log = LogHolder.logger
        val level = Level.SEVERE
        if (!log.isEnabled) return
        log.javaLogger.log(level, "BannerContainer has a coroutine exception: ${exception.message}", exception)
    }
}
