/*
 * Fetches the server event list over HTTP on the IO dispatcher and parses the JSON body into an
 * EventsResponse. Each request carries the advertising id, package name and platform as headers
 * and skips the HTTP cache. Any failure, whether a missing advertising id, a bad status or a parse
 * error, is logged and becomes an empty response, so exec does not throw for these cases.
 */
package analytics.serverevents

import analytics4.AnalyticsModule
import app.deviceinfo.DeviceInfo
import app.flow2.AppDispatchers
import com.google.gson.Gson
import dto.EventsResponse
import kotlinx.coroutines.withContext
import okhttp3.CacheControl
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Fetches server events from the events server.
 */
internal class ServerEventRequest(
    private val client: OkHttpClient,
    private val deviceInfo: DeviceInfo,
) {

    private val gson: Gson = Gson()

    suspend fun exec(): EventsResponse {
        return withContext(AppDispatchers.ioDispatcher) {
            runCatching {
                // A null id throws here, so the getOrElse below returns the empty response without
                // making any network call.
                val advertisingId = deviceInfo.advertisingId
                    ?: throw RuntimeException("Can't load server events: advertisingId is null")

                // Trailing slashes are trimmed from the property value before EVENTS_PATH is
                // appended, so a value ending in '/' does not produce a double slash.
                val request = Request.Builder()
                    .url(System.getProperty(URL_PROPERTY)?.let { it.trimEnd('/') + EVENTS_PATH } ?: BIB_EVENTS_URL)
                    .addHeader(X_EASY_ADVERTISING_ID_HEADER, advertisingId)
                    .addHeader(X_EASY_BUNDLE_ID_HEADER, deviceInfo.packageName)
                    .addHeader(X_EASY_PLATFORM_HEADER, BIB_PLATFORM)
                    .cacheControl(CacheControl.FORCE_NETWORK)
                    .get()
                    .build()

                // use closes the response even when the checks below throw.
                client.newCall(request).execute().use { response ->
                    val body = response.body?.string()

                    // A blank body counts as a failure, just like a non-2xx status.
                    if (!response.isSuccessful || body.isNullOrBlank()) {
                        throw RuntimeException("Failed to load server events: Invalid response or empty body")
                    }

                    gson.fromJson(body, EventsResponse::class.java)
                }
            }.getOrElse { error ->
                AnalyticsModule.logger.error(error) {
                    "LoadServerEvents error: ${error.message}"
                }
                EventsResponse(dto = emptyList())
            }
        }
    }

    private companion object {
        const val BIB_EVENTS_URL = "https://server-events.example/events?revision=1"
        // The setting the local analytics server sets takes the events host's place when it is set.
        const val URL_PROPERTY = "lorrafen.analytics.url"
        const val EVENTS_PATH = "/events?revision=1"
        const val X_EASY_ADVERTISING_ID_HEADER = "X-Easy-advertising-id"
        const val X_EASY_BUNDLE_ID_HEADER = "X-Easy-bundle-id"
        const val X_EASY_PLATFORM_HEADER = "X-Easy-platform"
        const val BIB_PLATFORM = "android"
    }
}
