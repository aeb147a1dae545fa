/*
 * Races a request against the launch window closing, returning the request's result or null when
 * the window closes first.
 */
package consent4

import consent.module.ConsentModule
import java.util.logging.Level
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.selects.select

internal suspend fun <T> insideLaunchWindowOrNull(
    body: suspend () -> T?,
    launchWindowFeature: LaunchWindowFeature,
    timeoutBlock: (suspend () -> Unit)?
): T? = coroutineScope {
    val requestDeferred = async { body() }
    val windowJob = async {
        val currentState = launchWindowFeature.publicState.value
        // When the window is already out, this job completes at once.
        if (currentState !is LaunchWindowFeature.LaunchWindowState.OutOfWindowState) {
            launchWindowFeature.publicState.filter { it is LaunchWindowFeature.LaunchWindowState.OutOfWindowState }.first()
        }
    }

    select {
        requestDeferred.onAwait {
            windowJob.cancel()
            it
        }
        windowJob.onAwait {
            // The request may finish just as the window closes; its result is kept, not dropped.
            if (requestDeferred.isCompleted) {
                requestDeferred.await()
            } else {
                // A failing timeout callback is only logged, so the request is still cancelled and
                // null returned.
                try {
                    timeoutBlock?.invoke()
                } catch (ex: Exception) {
                    ConsentModule.module.takeIf { it.enabled }?.logger?.log(Level.SEVERE, "insideLaunchWindowOrNull onTimeout call failed!", ex)
                }
                requestDeferred.cancel()
                null
            }
        }
    }
}
