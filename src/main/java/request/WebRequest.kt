/*
 * The caller supplies the client, so one client can run every request.
 */
package request

import okhttp3.OkHttpClient

/**
 * One request of the cross-promo module, run on the given client.
 */
internal interface WebRequest<T> {
    suspend fun execute(client: OkHttpClient): WebResult<T>
}
