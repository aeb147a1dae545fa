/*
 * Dispatches on type. Type 0 turns an okhttp Response into a map of the entries under the body's
 * consent_ads object. Any other type passes a Boolean to GdprConsentController.update with the
 * target as the controller. A response outside the 2xx range is rejected with an exception before
 * its body is read.
 */
package consent5

import gdpr.GdprConsentController
import okhttp3.Response
import org.json.JSONObject

class ResponseParser(
    val target: Any,
    val type: Int,
) : (Any?) -> Any? {

    override fun invoke(value: Any?): Any? {
        when (type) {
            0 -> {
                val response = value as Response
                if (!response.isSuccessful) {
                    throw Exception(
                        com.facebook.appevents.l.b(response.code, "Response{code=", ", message=", response.message, "}")
                    )
                }
                // A missing body becomes an empty string, which fails JSON parsing and so ends in
                // the Invalid JSON exception below.
                val body = response.body?.string() ?: ""

                try {
                    val consentAds = JSONObject(body).getJSONObject("consent_ads")
                    // LinkedHashMap keeps the keys in the order the JSON key iterator returns
                    // them.
                    val map = LinkedHashMap<String, Any?>()
                    val keys = consentAds.keys()
                    while (keys.hasNext()) {
                        val key = keys.next()
                        map[key] = consentAds.get(key)
                    }
                    return map
                } catch (e: Exception) {
                    throw Exception("Response (Invalid JSON): $body")
                }
            }
            else -> return GdprConsentController.update(target as GdprConsentController, value as Boolean)
        }
    }
}
