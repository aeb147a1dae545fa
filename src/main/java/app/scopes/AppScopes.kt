package app.scopes

import app.flow2.AppDispatchers
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.plus
import logging.LogHolder
import java.util.logging.Level
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/**
 * A set of global scopes that are tied to the app.
 *
 * They are not cancelled unless you explicitly cancel them.
 */
object AppScopes {

    /**
     * One shared handler instance is added to all three scopes, so uncaught failures from any of
     * them are logged the same way.
     */
    private val handler = LoggingExceptionHandler()

    private class LoggingExceptionHandler :
        AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        // Only logs at SEVERE; the failed coroutine is not restarted and, under a supervisor job,
        // sibling coroutines keep running.
        override fun handleException(context: CoroutineContext, exception: Throwable) {

            LogHolder.logger.log(Level.SEVERE, exception) { "Unhandled Exception Received: ${exception.message}" }
        }
    }

    /**
     * General scope for app.
     */
    val appScope = MainScope() + handler

    /** The general scope under the name the interstitial controller uses. */
    val global get() = appScope

    /** The general scope under the name the banner controller uses. */
    val defaultScope get() = appScope

    /**
     * IO scope for app.
     */
    val ioScope = CoroutineScope(SupervisorJob() + AppDispatchers.ioDispatcher + handler)

    /**
     * Main scope for app.
     */
    val mainScope = CoroutineScope(SupervisorJob() + AppDispatchers.mainDispatcher + handler)

    /** Where the banner cycles send their events: the general scope. */
    val eventScope get() = appScope

    /** Where the banner cycles load: the main scope, the mediators loading on the main thread. */
    val loadScope get() = mainScope

}
