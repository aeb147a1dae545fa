/*
 * Coroutine scope on the main dispatcher whose job is cancelled when the observed ad state sends
 * Destroyed, so coroutines launched in it stop with the ad.
 */
package io.bidmachine.rendering.internal.state

import io.bidmachine.rendering.internal.CoroutineDispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlin.coroutines.CoroutineContext

internal class AdStateScope(
    private val adState: AdState,
    coroutineDispatchers: CoroutineDispatchers
) : CoroutineScope,
    AdState.AdStateObserver {

    /**
     * SupervisorJob keeps one failed child from cancelling its siblings or the scope.
     */
    override val coroutineContext: CoroutineContext = SupervisorJob() + coroutineDispatchers.main

    init {
        // A destroyed state never sends Destroyed again, so the scope is cancelled at once instead
        // of waiting.
        if (adState.isDestroyed())
            cancel()
        else
            adState.addObserver(this)
    }

    override fun onAdStateChanged(source: AdState, event: AdState.AdEvent) {
        // Call cancel only if the destroy event has occurred from the observed AdState.
        if (event == AdState.AdEvent.Destroyed && adState == source) {
            cancel()
            source.removeObserver(this)
        }
    }

}
