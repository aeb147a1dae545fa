/*
 * Fires an impression pixel GET and reports only whether the status was 2xx, with Unit as its
 * value.
 */
package lanvitec.web

import app.flow2.AppDispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import request.WebResult

internal class PixelRequest(url: String, gpsAdid: String? = null) :
    LanviTecRequest<Unit>(url, gpsAdid) {

    override suspend fun execute(client: OkHttpClient): WebResult<Unit> =
        withContext(AppDispatchers.io) {
            val request = buildRequest()

            val response = client.newCall(request).execute()
            // The body is closed unread, since only the status matters.
            if (response.body != null) response.close()

            // Any non-2xx status, including a redirect the client doesn't follow, gives HttpError
            // with the code and message.
            if (response.isSuccessful) {
                WebResult.Success(response.code, Unit)
            } else {
                WebResult.HttpError(response.code, response.message)
            }
        }
}
