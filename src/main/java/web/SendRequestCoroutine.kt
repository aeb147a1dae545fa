/*
 * Runs a request on the lazily built client only while a network is available, converting any
 * thrown Throwable into RequestResult.Error.
 */
package web

import java.net.ConnectException
import java.util.logging.Level
import logging.LogHolder
import okhttp3.OkHttpClient
import webrequest.RequestExecutor
import webrequest.RequestResult

@Suppress("TooGenericExceptionCaught")
suspend fun AdsRequestManager.sendRequest(request: RequestExecutor<OkHttpClient>): RequestResult<*> =
    if (connectionManager.isNetworkAvailable) {
        try {
            request.execute(client.value)
        } catch (e: Throwable) {
            RequestResult.Error(e)
        }
    } else {
        // Offline, the request never runs; a severe log line is written if logging is enabled, and
        // an error wrapping a ConnectException is returned.
        val log = LogHolder.log
        if (log.isEnabled) {
            log.logger.log(Level.SEVERE, "Can't process request: no connection")
        }
        RequestResult.Error(ConnectException())
    }
