/*
 * Fetches the vendor list over HTTP as an RxJava Single source and emits a pair of the consent
 * language code and the raw JSON text. The request carries the caller's language and a version,
 * goes to the host chosen from a system property or the build type, and blocks on the subscribing
 * thread. Failures before the response arrives go straight to the emitter, while failures in
 * reading or checking the response reach it only if the subscriber is still attached.
 */
package vendorlist

import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request
import org.json.JSONObject
import app.extensions.isDebuggable
import java.io.IOException
import java.util.Locale

internal class VendorListFetcher(
        private val requestContext: RequestContext,
        private val language: String,
        private val version: Int
) : SingleOnSubscribe<Pair<String, String>> {

    @Throws(IOException::class)
    override fun subscribe(emitter: SingleEmitter<Pair<String, String>>) {
        val manager = requestContext.connectionManager
        // A missing network fails the Single before any client or request is built.
        if (!manager.isNetworkAvailable()) {
            emitter.onError(Exception("Network not available"))
            return
        }

        val client = manager.getClient()
        val requestBuilder = Request
                .Builder()
                .header("Accept-Language", language)
                .header("X-Easy-Module-Ver", "5.29.0")
                .header("X-Easy-Module-Type", "streamA")

        // Debuggable builds use the test host; the setting lorrafen.consent.url takes its place when
        // it is set (the local consent server sets it).
        val baseUrl = System.getProperty("lorrafen.consent.url")?.trimEnd('/') ?: if (requestContext.context.isDebuggable()) "https://consent-test.vendor.example" else "https://consent.vendor.example"
        // A version of 0 or below leaves out the v parameter, so the server picks the list; 42
        // gives "?v=42".
        val url = if (version > 0) {
            "$baseUrl/api/v3/vendor_list?v=$version".toHttpUrl()
        } else {
            "$baseUrl/api/v3/vendor_list".toHttpUrl()
        }

        val request = requestBuilder.url(url).get().build()

        // This call blocks and sits outside the try, so an IOException leaves subscribe directly,
        // as declared, instead of passing the catch below.
        val response = client.newCall(request).execute()
        // use closes the response on success and on every exception path.
        response.use {
            try {
                if (!it.isSuccessful) {
                    throw IllegalArgumentException("Unsuccessful response: ${it.code}")
                }

                // The body can be read only once; a null or empty body is turned into an error.
                val json = it.body?.string()?.takeIf { it.isNotEmpty() }
                        ?: throw Exception("Empty response body")

                // The result is discarded: this only checks that the text is valid JSON, and a
                // JSONException goes to the catch while the raw string is what gets emitted.
                JSONObject(json)

                // Without a non-empty header, the code falls back to the request language before
                // its first hyphen, lowercased: "de-AT" gives "de" and "fr" stays "fr".
                val layers = it.header("X-Easy-Consent-Language")
                        ?.takeIf {
                            it.isNotEmpty()
                        } ?: language.substringBefore('-').lowercase(Locale.ROOT)

                // A language such as "-AT" yields an empty code and ends here.
                if (layers.isEmpty()) throw Exception("Error: language code must not be empty!")

                emitter.onSuccess(Pair(layers, json))

            } catch (e: Exception) {
                // A disposed subscriber gets no error, so the exception is dropped.
                if (!emitter.isDisposed) {
                    emitter.onError(e)
                }
            }
        }
    }
}
