/*
 * Coroutine exception handler for the frame layout's coroutines. It logs any uncaught exception at
 * SEVERE level, passing the exception object to the logger, and does not rethrow it.
 */
package app.ads.ccprotection

import logging.LogHolder
import kotlinx.coroutines.CoroutineExceptionHandler
import java.util.logging.Level
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class EasyFrameLayoutExceptionHandler(key: CoroutineContext.Key<*>) :
    AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        LogHolder.log(Level.SEVERE, exception) { "[EasyFrameLayout] exception!" }
    }
}
