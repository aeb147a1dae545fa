/*
 * Waits for timeoutTime minus currentTime, then applies the timeout using the initial config.
 */
package attribution.manager

import ads.attribution.AdAttributionConfig
import kotlinx.coroutines.delay

private suspend fun AttributionManager.startTimeout(initialConfig: AdAttributionConfig, timeoutTime: Long, currentTime: Long) {
    delay(timeoutTime - currentTime)
    applyTimeout(initialConfig)
}
