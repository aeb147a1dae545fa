/*
 * Sends a click-tracking GET and returns the response's Location header as its value.
 */
package lanvitec.web

import app.flow2.AppDispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import request.WebResult

internal class HeaderRequest(url: String, gpsAdid: String? = null) :
    LanviTecRequest<String>(url, gpsAdid) {

    override suspend fun execute(client: OkHttpClient): WebResult<String> =
        withContext(AppDispatchers.io) {
            val request = buildRequest()

            val response = client.newCall(request).execute()
            // The body is closed unread; the headers stay readable because the Response object
            // already holds them.
            if (response.body != null) response.close()

            val headerValue = response.headers[HEADER_NAME]
            // A missing or empty Location gives HttpError even on 2xx; with the manager's client
            // following no redirects, a 302 carrying Location becomes Success.
            if (!headerValue.isNullOrEmpty()) {
                WebResult.Success(response.code, headerValue)
            } else {
                WebResult.HttpError(response.code, response.message)
            }
        }

    companion object {
        private const val HEADER_NAME = "Location"
    }
}
