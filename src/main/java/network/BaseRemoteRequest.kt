/*
 * Subclasses give a path and may add headers or change how an answer is read; each collection of
 * load builds a fresh POST, runs it on the connection manager's client and emits one string.
 * flowOn moves the blocking execute call onto the IO dispatcher, off the collector's thread.
 */
package network

import android.content.Context
import connection.ConnectionManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

/**
 * A request to the analytics server (address from the setting `lorrafen.analytics.url`, a system
 * property the local analytics server sets): load posts the JSON body to [path] and emits the
 * answer's body as [handleResponse] reads it; a failure ends the flow with that error.
 */
abstract class BaseRemoteRequest(
    context: Context,
    private val connectionManager: ConnectionManager,
) {
    protected abstract val path: String

    protected open fun headers(): Map<String, String> = emptyMap()

    protected open fun handleResponse(response: Response, body: String): String =
        if (response.isSuccessful) body else throw Throwable(body)

    fun load(json: String): Flow<String> = flow {
        // Read again on each collection; trailing slashes are trimmed before path is appended, so
        // a base ending in / and a path of /events join with a single slash.
        val request = Request.Builder()
            .url(System.getProperty(URL_PROPERTY, DEFAULT_URL)!!.trimEnd('/') + path)
            .apply { headers().forEach { (name, value) -> header(name, value) } }
            .post(json.toRequestBody("application/json; charset=utf-8".toMediaType()))
            .build()
        // use closes the response even when handleResponse throws, and a missing body is passed on
        // as an empty string.
        val answer = connectionManager.getClient().newCall(request).execute().use { response ->
            handleResponse(response, response.body?.string().orEmpty())
        }
        emit(answer)
    }.flowOn(Dispatchers.IO)

    private companion object {
        const val URL_PROPERTY = "lorrafen.analytics.url"
        const val DEFAULT_URL = "http://127.0.0.1:8181"
    }
}
