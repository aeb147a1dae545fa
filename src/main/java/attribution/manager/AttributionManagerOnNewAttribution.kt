/*
 * Fetches a fresh config after a new attribution arrives and saves the source either way. If the
 * fetch fails, it applies the initial config with isTimeout set and tracks config_tmax_change.
 */
package attribution.manager

import ads.attribution.AdAttributionConfig
import attribution.AttributionModule
import attribution.manager.AttributionSource

private suspend fun AttributionManager.onNewAttribution(initialConfig: AdAttributionConfig, source: AttributionSource) {
    try {
        val changed = lazyConfigTask.value.fetchConfig(false)
        AttributionModule.i { "Allow init ads: New config received. Changed: $changed" }
        saveAttribution(source)
    } catch (e: Throwable) {
        AttributionModule.e(e) { "Allow init ads: Failed to update config" }
        // Fall back to the defaults when the config could not be refreshed
        applyDefaults(initialConfig, isTimeout = true)
        trackEvent("config_tmax_change", null, true)
        saveAttribution(source)
    }
    // Runs after both success and failure.
    initCompletion.complete(Unit)
    configUpdatePending.set(false)
}
