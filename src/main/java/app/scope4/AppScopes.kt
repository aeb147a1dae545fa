/*
 * Builds two process-wide coroutine scopes, one from a context with the main dispatcher and one
 * with the IO dispatcher. Both share a single exception handler.
 */
package app.scope4

import app.abtest2.AbTestModule
import app.flow2.AppDispatchers
import kotlinx.coroutines.CoroutineExceptionHandler
import iz.l0_2
import iz.v2_2
import java.util.logging.Level
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import nz.d

object AppScopes {
	val mainScope: d
	val backgroundScope: d

	init {
		// Uncaught coroutine exceptions in either scope are only logged, and only when
		// AbTestModule logging is enabled; otherwise the handler does nothing with them.
		val exceptionHandler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
			override fun handleException(context: CoroutineContext, exception: Throwable) {
				if (AbTestModule.enabled) {
					AbTestModule.logger.log(Level.SEVERE, "Unhandled Exception Received: ${exception.message}", exception)
				}
			}
		}

		// Both vals have no initializer, so init must assign each before the object is usable.
		mainScope = l0_2.a(v2_2.a().plus(AppDispatchers.mainDispatcher).plus(exceptionHandler))
		backgroundScope =
			l0_2.a(v2_2.a().plus(AppDispatchers.ioDispatcher).plus(exceptionHandler))
	}
}
