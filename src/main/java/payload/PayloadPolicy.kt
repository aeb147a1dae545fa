/*
 * Signs and posts one payload per send on the IO dispatcher, blocking that thread until the status
 * code is read.
 */
package payload

import java.net.HttpURLConnection
import java.net.URL
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Posts one JSON payload to the FairFax endpoint [url], with the api key and the body's
 * HMAC-SHA256 signature (hex) made with [hmacKey]; any answer but 2xx is an error.
 */
class PayloadPolicy(
    private val url: String,
    private val apiKey: String,
    private val hmacKey: String
) {

    suspend fun send(data: String) = withContext(Dispatchers.IO) {
        // The same bytes are signed and sent, UTF-8 encoded, so the signature covers exactly the
        // body the server receives.
        val body = data.toByteArray()
        val mac = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(hmacKey.toByteArray(), "HmacSHA256")) }
        // Each byte becomes two lowercase hex digits, negatives included: 10 gives 0a and -1 gives
        // ff, so the 32-byte MAC makes 64 characters.
        val signature = mac.doFinal(body).joinToString("") { "%02x".format(it) }
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json")
            connection.setRequestProperty("X-Api-Key", apiKey)
            connection.setRequestProperty("X-Signature", signature)
            connection.outputStream.use { it.write(body) }
            val code = connection.responseCode
            // responseCode waits for the answer; any code below 200 or from 300 up throws.
            if (code !in 200..299) throw IllegalStateException("FairFax server answered $code")
        } finally {
            connection.disconnect()
        }
    }
}
