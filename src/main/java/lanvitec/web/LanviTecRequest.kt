/*
 * Base for the tracking requests: builds an uncached GET to the URL with the advertising ID added
 * as gps_adid.
 */
package lanvitec.web

import okhttp3.CacheControl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request
import request.WebRequest

internal abstract class LanviTecRequest<T>(
    private val url: String,
    private val gpsAdid: String?
) :
    WebRequest<T> {

    protected val cacheControl: CacheControl = CacheControl.FORCE_NETWORK

    protected fun buildRequest(): Request {
        // toHttpUrl throws on a malformed URL, and a null gpsAdid adds gps_adid with no value.
        val httpUrl =
            url.toHttpUrl().newBuilder().addQueryParameter("gps_adid", gpsAdid).build()
        return Request.Builder()
            .get()
            .url(httpUrl)
            .cacheControl(cacheControl)
            .build()
    }

}
