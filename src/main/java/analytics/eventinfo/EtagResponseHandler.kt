/*
 * Turns an HTTP response for the events table into its body. On success it stores any ETag header
 * under event_info_config_etag, which EventInfoRemoteConfig sends back as If-None-Match; a 304 or
 * any other failure is thrown as a Throwable instead.
 */
package analytics.eventinfo

import androidx.core.content.edit
import java.net.HttpURLConnection
import okhttp3.Response

internal class EtagResponseHandler(
    private val owner: EventInfoRemoteConfig
) : (Response, String) -> String {

    override fun invoke(response: Response, responseBody: String): String =
        if (response.isSuccessful) {
            response.header("ETag")?.let { newEtag ->
                owner.preferences.sharedPreferences.edit {
                    putString("event_info_config_etag", newEtag)
                }
            }

            responseBody
        } else if (response.code == HttpURLConnection.HTTP_NOT_MODIFIED) {
            throw Throwable("not changed")
        } else {
            throw Throwable(responseBody)
        }
}
