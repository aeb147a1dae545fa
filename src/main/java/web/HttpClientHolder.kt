/*
 * Lazily builds, once, an OkHttp client that copies the connection manager's client settings, then
 * reuses it.
 */
package web

import connection.ConnectionManager
import okhttp3.OkHttpClient

class AdsRequestManager(val connectionManager: ConnectionManager) {
    val client: Lazy<OkHttpClient> = lazy {
        connectionManager.getClient().newBuilder().build()
    }
}
