/*
 * A request that runs synchronously on a given OkHttp client.
 */
package web.request

import okhttp3.OkHttpClient

/**
 * A request that runs on an OkHttp client and answers with a [Try].
 */
interface WebCall<out T> {
    fun executeOkHttp(client: OkHttpClient): Try<T>
}
