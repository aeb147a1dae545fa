/*
 * Sends one config call and keeps resending it after a delay while attempts fail and retry slots
 * remain. Network availability is checked before starting and again before every attempt, and an
 * unavailable network ends the loop with an exception instead of a retry. With useRetryDelays the
 * pool holds four waits of thirty seconds, allowing up to five attempts; without it, only one
 * attempt is made. Each retried failure is classified into a RetryReason and passed to onResult.
 * Once the loop ends, a success is returned as a ConfigResult, an HTTP failure becomes
 * RequestFailedException, and an error is rethrown.
 */
package config.web

import abtest.params.AbTestParamsProvider
import com.google.gson.JsonElement
import di.LogConfig
import connection.ResponseHandler
import deviceinfo.DeviceInfoBody
import deviceinfo.NetworkUnavailableException
import kotlinx.coroutines.delay
import java.io.InterruptedIOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import okhttp3.internal.http2.ConnectionShutdownException
import web.request.Try

internal class SendRequestWithRetry(
    private val manager: ConfigRequestManager,
    private val useRetryDelays: Boolean,
    private val label: String,
    private val onResult: (reason: RetryReason) -> Unit,
    private val params: AbTestParamsProvider? = null,
    private val responseHandler: ResponseHandler? = null,
    private val headers: Map<String, JsonElement>? = null,
    private val url: String,
    private val eTag: String,
    private val previousEtag: String? = null,
    private val useEtag: Boolean = false
) {

    /**
     * Sends the call, retrying after a delay on any failure while there is internet
     */
    suspend fun run(): ConfigResult {
        // Check if there is internet first.
        if (!manager.connectionManager.isNetworkAvailable()) {
            // This initial check throws NoInternetException, distinct from the
            // NetworkUnavailableException thrown inside the loop.
            LogConfig.severe("$label: failed - no internet")
            throw NoInternetException
        }

        var isFirstAttempt = true
        // The pool size is the number of retries, and each entry is the wait in seconds before the
        // next attempt.
        val retryPool = if (useRetryDelays) RetryDelays.seconds else intArrayOf()
        // Counts retries used so far and indexes the next delay.
        var retryIterator = 0

        while (true) {
            // Also runs after each delay, so losing the network while waiting ends the loop
            // instead of sending again.
            if (!manager.connectionManager.isNetworkAvailable()) {
                throw NetworkUnavailableException("Retry conditions are not satisfied")
            }
            LogConfig.fine("$label: send")
            // The call is rebuilt on each attempt, so the device id and dynamic params are read
            // fresh, and headers go only with the first attempt.
            val call = ConfigRequestManagerCall(
                url,
                manager.identificationApi.getDeviceId(),
                eTag,
                previousEtag,
                DeviceInfoBody(
                    manager.requestFactory,
                    params,
                    manager.identity,
                    responseHandler,
                    // Headers are sent with the first attempt only
                    if (isFirstAttempt) headers else null,
                    manager.deviceInfoDynamicParams
                ),
                useEtag
            )
            // SendRequest turns thrown errors into Try.Error, so failures arrive here as values
            // rather than exceptions.
            val request = SendRequest(call, manager).run()

            // Once retryIterator reaches the pool size, a failure falls through to the terminal
            // when below. With four delays, failures on attempts one to four each wait 30 s, and a
            // fifth failure is thrown.
            if (request !is Try.Success && retryIterator < retryPool.size) {
                val timeOut = retryPool[retryIterator]
                retryIterator++
                isFirstAttempt = false
                val reason = ConfigRequestManager.errorLabel(manager, request)
                if (request is Try.Error) {
                    LogConfig.severe("$label: failed - $reason", request.throwable)
                } else {
                    LogConfig.severe("$label: failed - $reason")
                }
                // The Success branch cannot match under this guard, but it keeps the when
                // exhaustive. SocketTimeoutException extends InterruptedIOException, so both map
                // to Timeout.
                val retryReason: RetryReason? = when (request) {
                    is Try.Failed -> RetryReason.ConnectionError
                    is Try.Error -> when (request.throwable) {
                        is NetworkUnavailableException, is UnknownHostException,
                        is ConnectionShutdownException, is ConnectException -> RetryReason.NoInternet
                        is SocketTimeoutException, is InterruptedIOException -> RetryReason.Timeout
                        else -> RetryReason.ConnectionError
                    }
                    is Try.Success -> null
                }
                retryReason?.let { onResult(it) }
                LogConfig.config("$label: Retry in $timeOut(s)")
                // Converts seconds to milliseconds, so 30 becomes 30000. Because delay suspends
                // cancellably, cancelling the coroutine stops the loop here.
                delay(timeOut * 1000L)
                continue
            }

            when (request) {
                is Try.Success -> {
                    // Assumes the call's success value is a ConfigResult; any other type fails
                    // this cast with ClassCastException.
                    val response = request.value as ConfigResult
                    when (response) {
                        is ConfigResult.Success -> {
                            LogConfig.fine("$label: complete, eTag = ${response.eTag}")
                        }
                        ConfigResult.NotModified -> {
                            LogConfig.fine("$label: not modified, skipping update")
                        }
                    }
                    return response
                }
                is Try.Failed -> {
                    // Carries the HTTP code and its errorLabel text to the caller.
                    throw RequestFailedException(request.code, ConfigRequestManager.errorLabel(manager, request))
                }
                is Try.Error -> {
                    // Rethrows the original exception from the final attempt unchanged.
                    throw request.throwable
                }
            }
        }
    }
}
