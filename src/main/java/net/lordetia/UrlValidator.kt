/*
 * Checks each URL against Android's web URL pattern, throwing IllegalArgumentException that names
 * the domain on the first mismatch; a null list yields an empty one.
 */
package net.lordetia

import android.util.Patterns

import java.util.ArrayList

internal object UrlValidator {
    fun validateUrls(domain: String, urls: ArrayList<String>?): List<String> {
        val result = urls.orEmpty()
        result.forEach { url ->
            require(Patterns.WEB_URL.matcher(url).matches()) {
                "Invalid URL in $domain: '$url' is not a valid web URL"
            }
        }
        return result
    }
}
