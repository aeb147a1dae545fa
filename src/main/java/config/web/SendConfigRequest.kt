/*
 * An extension on ConfigRequestManager. It records when the request started and hands the call to
 * SendRequestWithRetry with the stored ETag and the trigger parameters. It then turns the returned
 * ConfigResult into a ConfigResponse.
 */
package config.web

import abtest.params.AbTestParamsProvider
import android.os.SystemClock
import app.config.flow.ConfigSettings
import com.google.gson.JsonElement
import com.lorrafen.web.utils.HostUtils
import config.trigger.ProductMetricsTriggerManager
import di.LogConfig
import store.ConfigResponse
import store.ConfigStore

/**
 * Requests the config, with the A/B test groups of [provider] and the trigger [params] in the body,
 * retrying per [RetryDelays] when [withRetry]. A new config is stored before it is returned.
 */
@Suppress("UNUSED_PARAMETER")
internal suspend fun ConfigRequestManager.request(
    metrics: ProductMetricsTriggerManager?,
    params: Map<String, JsonElement>?,
    trackInterruption: Boolean,
    provider: AbTestParamsProvider?,
    withRetry: Boolean
): ConfigResponse {
    // elapsedRealtime never goes backwards and keeps counting during deep sleep, so intervals
    // measured from this time stay correct when the wall clock is changed.
    lastRequestTime = SystemClock.elapsedRealtime()
    // A stored ETag that is missing or null is passed on as an empty string.
    val result = SendRequestWithRetry(
        manager = this,
        useRetryDelays = withRetry,
        label = "ConfigRequest",
        onResult = { reason -> LogConfig.config("ConfigRequest: retry, ${ConfigRequestManager.retryReasonLabel(this, reason)}") },
        params = provider,
        headers = params,
        url = HostUtils.getConfigUrl(),
        eTag = settings.preferences.getString(ConfigSettings.KEY_ETAG, "") ?: "",
        useEtag = true
    ).run()
    // Only Success and NotModified are handled, so any failed request must have ended in an
    // exception before this point.
    return when (result) {
        is ConfigResult.Success -> {
            // The raw text and its ETag are saved before parsing, so they stay stored even if
            // parsing throws.
            settings.saveConfig(result.config, result.eTag)
            ConfigResponse.Success(ConfigStore.parse(result.config))
        }
        // NotModified leaves the stored config as it is and saves nothing.
        ConfigResult.NotModified -> ConfigResponse.NotModified
    }
}
