package lanvitec.web

import app.flow2.AppDispatchers
import connection.ConnectionManager
import bratazo.LanviTecLog
import java.net.ConnectException
import java.util.logging.Level
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import request.WebRequest
import request.WebResult

internal class LanviTecRequestManager(
    private val networkConfig: ConnectionManager
) {

    /**
     * One shared client, built on first use and reused for every request: a copy of the app's
     * client that follows no redirect, so a click's answer keeps its Location header.
     */
    private val httpClient: Lazy<OkHttpClient> = lazy {
        networkConfig.getClient().newBuilder().followSslRedirects(false).followRedirects(false).build()
    }

    suspend fun <T> execute(request: WebRequest<T>): WebResult<T> = withContext(AppDispatchers.io) {
        // Checks connectivity first and returns a Failure wrapping ConnectException without
        // touching the client.
        if (!networkConfig.isNetworkAvailable()) {
            LanviTecLog.log(Level.SEVERE, "Can't process request: no connection")
            return@withContext WebResult.Failure(ConnectException())
        }

        // Catches every Throwable, including I/O errors, so callers always get a WebResult instead
        // of an exception.
        return@withContext try {
            val client = httpClient.value
            request.execute(client)
        } catch (error: Throwable) {
            WebResult.Failure(error)
        }
    }

}
