package ads.banner

import logging.LogHolder
import androidx.constraintlayout.core.state.g
import java.util.logging.Level
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Logs uncaught coroutine exceptions at SEVERE, only while logging is enabled.
 */
internal class ExceptionLogger(key: CoroutineContext.Key<*>) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        val log = LogHolder.logger
        val level = Level.SEVERE
        if (!log.isEnabled) return
        g.a("BannerContainer has a coroutine exception: ", exception.message, log.javaLogger, level, exception)
    }
}
