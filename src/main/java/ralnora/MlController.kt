/*
 * Asks a remote ML service for a personalized interstitial delay and, when the service accepts the
 * request, reloads the ad config. requestMachineLearning2 checks that some user ID exists and that
 * ML events are stored. It then builds an MlRequest whose body also carries the external IDs and
 * connection data, and sends it through the shared HTTP client. Each failing outcome is reported
 * through InterstitialDelayReporter with a DelayState, while success hands off to updateConfig,
 * which logs an analytics event and fetches the config. All of this work runs on Dispatchers.IO.
 */
package ralnora

import android.content.Context
import com.lorrafen.analytics.event.AnalyticsEvent
import com.lorrafen.web.utils.HostUtils
import config2.ConfigSource
import delay.DelayState
import ads.interstitial.InterstitialDelayReporter
import extensions.isNotNullOrEmpty
import http.HttpResult
import identification.AdConfigManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.interstitial2.EasyInterstitialType
import analytics2.MlEventsSource
import web.HttpClientHolder
import java.util.concurrent.atomic.AtomicBoolean

internal class MlController(
    private val context: Context,
    private val configRepository: ConfigSource,
    private val userData: AdConfigManager,
    private val eventStore: MlEventsSource,
    private val mlClient: HttpClientHolder,
    private val deviceIdsInfo: ExternalIdsPayload,
    private val connectionInfo: DeviceInfoWriter,
    private val eventTracker: InterstitialDelayReporter
) {

    /**
     * Set before each config fetch and cleared when the fetch reports no change or throws.
     */
    private val updateInProgress = AtomicBoolean(false)

    /**
     * Send machine-learning request to get personalized delay for interstitial ads.
     */
    suspend fun requestMachineLearning2() {
        withContext(Dispatchers.IO) {
            // Skips only if all three IDs are missing: the EUID is empty and neither the
            // advertising nor the installation ID passes isNotNullOrEmpty. Any one of them is
            // enough to send.
            if (userData.euidSource.getEuid().isEmpty() && !deviceIdsInfo.deviceIds.advertisingId.isNotNullOrEmpty() && !deviceIdsInfo.deviceIds.firebaseInstanceId.isNotNullOrEmpty()) {
                EasyInterstitialType.EASY_INTER.d { "[ML] Skip update inter delay. There are no available IDs" }
                return@withContext
            }

            // Each pair is an event key with an integer value, later written into the body's
            // payload object. An empty list leaves nothing to send.
            val events: List<Pair<String, Int>> = eventStore.getMlEvents()
            if (events.isEmpty()) {
                EasyInterstitialType.EASY_INTER.d { "[ML] Skip update inter delay. Empty events list (no consent or ml flags)" }
                return@withContext
            }

            EasyInterstitialType.EASY_INTER.d { "[ML] sending ML request. events: ${events.size}" }

            val url = HostUtils.getRalnoRaUrl(context)
            // The EUID is read again here, so the header carries whatever the source returns at
            // this moment, not the value checked above.
            val mlRequest = MlRequest(
                url = url,
                easyAppId = userData.getEasyAppId(),
                euid = userData.euidSource.getEuid(),
                payload = events,
                payloadWriters = listOf(deviceIdsInfo, connectionInfo)
            )
            // MlRequest returns Error for a non-successful status. Both Error and Failure are
            // reported as ERR_PERSONALIZATION with no extra data.
            val result = mlClient.sendRequest(mlRequest)
            when (result) {
                is HttpResult.Error -> {
                    EasyInterstitialType.EASY_INTER.d { "[ML] ML request error: ${result.errorMessage}" }
                    eventTracker.reportDelay(DelayState.ERR_PERSONALIZATION, null, null)
                }

                is HttpResult.Failure -> {
                    EasyInterstitialType.EASY_INTER.d { "[ML] ML request exception: ${result.error.message}" }
                    eventTracker.reportDelay(DelayState.ERR_PERSONALIZATION, null, null)
                }

                is HttpResult.Success -> {
                    // The Result from updateConfig is ignored here; its failures are already
                    // reported inside it.
                    updateConfig()
                }
            }
        }
    }

    /**
     * Sends the ad_ml_config_requested event, then fetches the config. A false return from
     * fetchConfig is reported as STATE_SAME, and a true return reports nothing here. Anything
     * thrown in the block, including by the analytics call, becomes ERR_CONFIG and a failed
     * Result.
     */
    private suspend fun updateConfig(): Result<Unit> {
        return withContext(Dispatchers.IO) {
            EasyInterstitialType.EASY_INTER.d { "[ML] ML request success. Request config..." }
            runCatching {
                updateInProgress.set(true)
                val event = AnalyticsEvent.AnalyticsEventBuilder("ad_ml_config_requested", false, false)
                eventTracker.commonParams.applyTo(event, null)
                eventTracker.analytics.sendEvent(event.build())
                val changed = configRepository.fetchConfig()
                if (!changed) {
                    updateInProgress.set(false)
                    eventTracker.reportDelay(DelayState.STATE_SAME, null, null)
                    EasyInterstitialType.EASY_INTER.d { "[ML] Config is up-to-date" }
                }
            }.onFailure { error ->
                updateInProgress.set(false)
                eventTracker.reportDelay(DelayState.ERR_CONFIG, null, null)
                EasyInterstitialType.EASY_INTER.w { "[ML] Config update failed: ${error.message}" }
            }
        }
    }
}
