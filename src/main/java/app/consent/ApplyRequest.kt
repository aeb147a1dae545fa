/*
 * Sends the applies GET request when subscribed and emits the raw response, or an error when there
 * is no network or the call throws. ApiContext supplies the client and the build flavour. The
 * refresh task supplies the identifiers and timestamps that become headers.
 */
package app.consent

import app.extensions.isDebuggable
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request
import okhttp3.Response
import java.text.SimpleDateFormat
import java.util.Locale

internal class ApplyRequest(
    private val context: ApiContext,
    private val eaid: String,
    private val sessionId: Int,
    private val cmpVersion: Int,
    private val gppSid: String,
    private val tcfDate: Long,
    private val optInDate: Long
) : SingleOnSubscribe<Response> {

    override fun subscribe(callback: SingleEmitter<Response>) {
        val connectionManager = context.connectionManager
        // Without a network the Single fails at once and no client is fetched.
        if (!connectionManager.isNetworkAvailable()) {
            callback.onError(Exception("Network not available"))
            return
        }

        runCatching {
            val client = connectionManager.getClient()
            // Debuggable builds use the test host and release builds use the production host; the
            // setting lorrafen.consent.url takes their place when it is set (the local applies server sets it).
            val baseUrl = System.getProperty("lorrafen.consent.url")?.trimEnd('/') ?: if (context.context.isDebuggable) {
                "https://consent-test.consent-api.example"
            } else {
                "https://consent.consent-api.example"
            }
            // trimEnd removes trailing slashes from the configured base, so a value ending in '/'
            // still gives a single slash before the path.
            val url = "$baseUrl/api/v3/applies"

            // header() replaces any earlier value with the same name, so each header appears once.
            val builder = Request.Builder()
                .url(url.toHttpUrl())
                .header("X-Easy-Eaid", eaid)
                .header("X-Easy-Module-Ver", "5.29.0")
                .header("X-Easy-Module-Type", "streamA")
                .header("X-Easy-Session", sessionId.toString())
                .header("X-Easy-CMP-Ver", cmpVersion.toString())

            // Timestamps are sent only when positive, so an unset value of zero leaves its header
            // out.
            if (tcfDate > 0) {
                builder.header(
                    "X-Easy-TCF-Date",
                    SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US).format(tcfDate)
                )
            }

            if (optInDate > 0) {
                // Integer division turns milliseconds into whole seconds: 5999 gives "5".
                builder.header("X-Easy-Optin-Date", (optInDate / 1000).toString())
            }

            // execute blocks the calling thread; any thrown exception goes to callback.onError through
            // onFailure.
            client
                .newCall(builder.header("X-Easy-IABGPP-GppSID", gppSid).get().build())
                .execute()
                .also(callback::onSuccess)
        }
            .onFailure(callback::onError)
    }
}
