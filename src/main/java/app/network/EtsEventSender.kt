/*
 * Sends ETS events over HTTP. A single event is posted as one JSON object to the track path, and a
 * batch as a JSON array to the pack path. Both requests carry the app id header, and the adid
 * header when one is known. The HTTP client is built lazily from the connection manager, and every
 * outcome is reduced to an EtsResult.
 */
package app.network

import analytics.ets.web.EtsRequest
import analytics.ets.web.RequestSender
import connection.ConnectionManager
import etslog.EtsLogging
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import result.EtsResult

internal class EtsEventSender(

    private val appId: String,
    connectionManager: ConnectionManager

) : RequestSender {

    private val serializer = EventJsonSerializer()

    /**
     * Built on the first send, so constructing the sender creates no client; ClientProvider is
     * cast to a function that returns the client.
     */
    @Suppress("UNCHECKED_CAST")
    private val httpClient by lazy(ClientProvider(connectionManager) as () -> OkHttpClient)

    override suspend fun sendRequest(request: EtsRequest): EtsResult {
        val httpRequest = when (request) {
            is EtsRequest.SingleRequest -> {
                Request.Builder()
                    .post(
                        body = serializer.serializeEvent(event = request.event)
                            .toRequestBody(EtsJson.mediaType)
                    )
                    .url(url = etsUrl("/ets/track") ?: "https://ets.analytics.example/track")
                    .header("x-easy-appid", appId)
                    .apply {
                        // An empty adid leaves the header out rather than sending it blank.
                        if (request.adid.isNotEmpty()) {
                            header("x-easy-adid", request.adid)
                        }
                    }
                    .build()
            }

            is EtsRequest.BatchRequest -> {
                // Each event is serialized on its own and joined with commas inside brackets, so
                // two events become [{...},{...}].
                Request.Builder()
                    .post(
                        body = "[${request.events.joinToString(",", transform = serializer::serializeEvent)}]"
                            .toRequestBody(EtsJson.mediaType)
                    )
                    .url(url = etsUrl("/ets/pack") ?: "https://ets.analytics.example/pack")
                    .header("x-easy-appid", appId)
                    .apply {
                        if (request.adid.isNotEmpty()) {
                            header("x-easy-adid", request.adid)
                        }
                    }
                    .build()
            }
        }

        // @see app.network.ClientProvider
        val response = try {
            // Any exception from this blocking call, such as a network failure, is logged at fine
            // level and reported as server not available.
            httpClient.newCall(request = httpRequest).execute()
        } catch (e: Exception) {
            EtsLogging.instance.fine { "Error on sendRequest: ${e.message}" }
            return EtsResult.ERROR_SERVER_NOT_AVAILABLE
        }
        // use closes the response. Codes 200 to 499 count as OK, so client errors are not reported
        // as unavailability; any other code, such as 503, is.
        return response.use {
            when (it.code) {
                in 200..499 -> EtsResult.OK
                else -> EtsResult.ERROR_SERVER_NOT_AVAILABLE
            }
        }
    }

    /** The setting `lorrafen.analytics.url` takes the ETS host's place when it is set (the local analytics server sets it). */
    private fun etsUrl(path: String): String? =
        System.getProperty("lorrafen.analytics.url")?.let { it.trimEnd('/') + path }
}
