/*
 * Implemented by connection.ConnectionManager, which returns its single lazily built client.
 */
package connection

import okhttp3.OkHttpClient

/**
 * What a request needs of the network: whether it is up, and the HTTP client.
 */
interface NetworkClient {
    fun isNetworkAvailable(): Boolean
    fun getClient(): OkHttpClient
}
