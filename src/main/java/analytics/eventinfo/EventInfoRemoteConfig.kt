/*
 * Remote request for the events table at /events/config, built on BaseRemoteRequest. Each request
 * sends If-None-Match with the last stored ETag, or the etag value given at construction if none
 * is stored. Every response goes to EtagResponseHandler, which stores a new ETag or throws.
 */
package analytics.eventinfo

import android.content.Context
import network.BaseRemoteRequest
import connection.ConnectionManager
import analytics.config.SettingsStore
import okhttp3.Response

internal class EventInfoRemoteConfig(
    context: Context,
    connectionManager: ConnectionManager,
    val etag: String,
    val preferences: SettingsStore
) : BaseRemoteRequest(context, connectionManager) {

    override val path: String get() = "/events/config"

    /** The stored ETag of the last table received, else the app version. */
    override fun headers(): Map<String, String> =
        mapOf("If-None-Match" to (preferences.sharedPreferences.getString("event_info_config_etag", null) ?: etag))

    /**
     * A new handler is made per response; it holds only this owner, so no state carries over
     * between calls.
     */
    override fun handleResponse(response: Response, body: String): String = EtagResponseHandler(this)(response, body)
}
