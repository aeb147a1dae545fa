/*
 * Holds the JSON content type shared by the ETS request bodies.
 */
package app.network

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull

internal object EtsJson {

    val mediaType: MediaType? = "application/json; charset=utf-8".toMediaTypeOrNull()
}
