/*
 * Builds and sends one JSON POST to the ML endpoint, with the app ID and EUID as x-easy headers
 * and the cache bypassed by default. The body holds a "payload" object built from the event pairs,
 * and then each writer adds its own section. Only the status decides the result: Success for a
 * successful code, and Error with the code and message otherwise.
 */
package ralnora

import com.google.gson.JsonObject
import http.HttpRequest
import http.HttpResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.CacheControl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import web.JsonHandler

/**
 * Machine Learning inter delay request to get personalized delay.
 */
internal class MlRequest(
    private val url: String,
    private val easyAppId: String,
    private val euid: String,
    private val payload: List<Pair<String, Int>>,
    private val payloadWriters: Iterable<JsonHandler>,
    private val cacheControl: CacheControl = CacheControl.FORCE_NETWORK
) : HttpRequest<Unit> {

    override suspend fun exec(client: OkHttpClient): HttpResult<Unit> = withContext(Dispatchers.IO) {
        val requestBuilder = Request.Builder()
            .url(url)
            .header("x-easy-eaid", easyAppId)
            .header("x-easy-euid", euid)
            .cacheControl(cacheControl)

        val json = JsonObject().apply {
            val eventsJson = JsonObject()
            // A repeated key keeps its last value, so [("a",1),("a",3)] yields {"a":3}.
            payload.forEach { (key, value) ->
                eventsJson.addProperty(key, value)
            }
            add("payload", eventsJson)

            // Writers run after payload is added, so a writer using the key "payload" would
            // replace it.
            payloadWriters.forEach { it.writeToJson(this) }
        }

        val requestBody = json
            .toString()
            .toRequestBody("application/json".toMediaType())

        val request = requestBuilder
            .post(requestBody)
            .build()

        // execute() blocks, which is why this runs on the IO dispatcher. The body is never read,
        // only closed, and exceptions from the call propagate to the caller.
        val response = client.newCall(request).execute()
        if (response.body != null) {
            response.close()
        }

        return@withContext if (response.isSuccessful) {
            HttpResult.Success(response.code, Unit)
        } else {
            HttpResult.Error(response.code, response.message)
        }
    }
}
