/*
 * Keeps at most one job per bus: registering cancels the previous job and launches a new one on
 * the main scope.
 */
package app.events

import ads.banner.BannerContainer2
import app.scopes.AppScopes
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** Runs [job] for the one registered banner container until it is unregistered (a new register replaces it). */
internal class EventBus(private val job: suspend (BannerContainer2) -> Unit) {
    private var running: Job? = null

    fun register(container: BannerContainer2) {
        // Cancels the previous container's job before starting the next one.
        running?.cancel()
        running = AppScopes.mainScope.launch { job(container) }
    }

    fun unregister() {
        running?.cancel()
        running = null
    }
}
