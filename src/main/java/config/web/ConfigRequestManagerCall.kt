/*
 * Builds a JSON POST carrying the device id and optional ETag headers, and runs it synchronously
 * on the given OkHttp client. The status code is then mapped to a Try that carries a ConfigResult.
 */
package config.web

import deviceinfo.DeviceInfoBody
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import web.request.Try
import web.request.WebCall

/**
 * One config request: the device info body POSTed to [url]. 200 gives the config and its eTag,
 * 304 (with [useEtag] and a known eTag) NotModified, any other code Failed.
 */
internal class ConfigRequestManagerCall(
    private val url: String,
    private val deviceId: String,
    private val eTag: String,
    private val previousEtag: String?,
    private val body: DeviceInfoBody,
    private val useEtag: Boolean
) : WebCall<Any> {

    override fun executeOkHttp(client: OkHttpClient): Try<Any> {
        val request = Request.Builder()
            .url(url)
            .header("X-Device-Id", deviceId)
            .apply {
                // If-None-Match is sent only when ETags are enabled and a tag is stored. An empty
                // tag sends no header, so the server sends the full config.
                if (useEtag && eTag.isNotEmpty()) header("If-None-Match", eTag)
                // Sent whenever a previous tag exists, whatever useEtag says.
                previousEtag?.let { header("X-Previous-ETag", it) }
            }
            .post(body.toJson().toRequestBody("application/json".toMediaType()))
            .build()
        // use closes the response on every path, including the returns inside it; an IOException
        // from execute propagates to the caller.
        client.newCall(request).execute().use { response ->
            return when (response.code) {
                // A 200 with no body or no ETag header gives empty strings rather than null. Any
                // code other than 200 or 304, such as 204, is Failed and carries that code.
                200 -> Try.Success(ConfigResult.Success(response.body?.string().orEmpty(), response.header("ETag").orEmpty()))
                304 -> Try.Success(ConfigResult.NotModified)
                else -> Try.Failed(response.code)
            }
        }
    }
}
