/*
 * Suspends the caller for 300 milliseconds without blocking its thread.
 */
package app.consent.lambda

import kotlinx.coroutines.delay
import kotlin.time.Duration.Companion.milliseconds

suspend fun onEasyFlowFinishedCoroutine() {
    delay(300.milliseconds)
}
