/*
 * Performs one blocking sync POST as an ix.o source. It checks that the network is available, then
 * builds a request with identification, version and session headers and a SyncDto body serialized
 * by Gson. It executes the request synchronously and reports the Response or the failure to the
 * emitter. The host is chosen by whether the context reports a test connection.
 */
package consent5

import com.lorrafen.consent2.sync.dto.SyncDto
import environment.isTestConnection
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

class SyncRequest(
    val client: SyncClient,
    val installationId: String,
    val adKey: String,
    val eaid: String,
    val collectionId: Int,
    val sessionNumber: Int,
    val requestDto: SyncDto,
    val iabGppString: String,
) : ix.o<Response> {

    override fun a(emitter: vx.a_2.a_3<Response>) {
        // runCatching turns every failure into a failed Result, whether it is the missing network,
        // a header value okhttp rejects or an I/O error in execute. Because of that, exactly one
        // of emitter.c and emitter.a is called.
        val result = runCatching {
            if (!client.connectionManager.isNetworkAvailable()) {
                throw Exception("Network not available")
            }

            val call = client.connectionManager
                .client()
                .newCall(
                    Request.Builder()
                        .apply {
                            header("X-Easy-Installation-Id", installationId)
                            header("X-Easy-Advertising-Id", adKey)
                            header("X-Easy-Eaid", eaid)
                            header("X-Easy-Module-Ver", "5.29.0")
                            header("X-Easy-Module-Type", "streamA")
                            // Numbers are sent as decimal strings; for example, a collectionId of
                            // 2 becomes "2".
                            header("X-Easy-CMP-Ver", collectionId.toString())
                            header("X-Easy-Session", sessionNumber.toString())
                            // The GPP header is left out when the string is empty rather than sent
                            // blank.
                            if (iabGppString.isNotEmpty()) {
                                header("X-Easy-IABGPP-GppSID", iabGppString)
                            }
                        }
                        .url(
                            if (client.context.isTestConnection()) {
                                "https://consent-test.example"
                            } else {
                                "https://consent.example"
                            }.plus("/api/v3/applies").toHttpUrl()
                        )
                        .post(
                            client.gson.toJson(requestDto, SyncDto::class.java)
                                .toRequestBody("application/json".toMediaTypeOrNull())
                        )
                        .build()
                )

            // execute blocks the calling thread until the response arrives. A status outside 2xx
            // still counts as success here and is passed on with its body unread.
            call.execute()
        }
        if (result.isSuccess) {
            emitter.c(result.getOrThrow())
        }
        result.exceptionOrNull()?.let(emitter::a)
    }
}
