/*
 * Holds the shared dependencies for config requests and maps failures to short log labels. It
 * builds the network client, settings, identity holder, IO dispatcher and device-info request
 * factory once, at construction. SendRequestWithRetry reads the client, identity, factory and
 * dynamic params on every attempt, and SendRequest runs the call on the dispatcher with the
 * client. The companion turns a RetryReason or a failed Try into the text that the retry logging
 * uses.
 */
package config.web

import android.content.Context
import app.config.flow.ConfigSettings
import config.ConfigApi
import config.ConfigRequester
import connection.ConnectionManager
import connection.NetworkClient
import app.deviceinfo.DeviceInfoDynamicParams
import app.deviceinfo.DeviceInfoV2
import identification.AdConfigManager
import lifecycle.AppLifecycle
import deviceinfo.NetworkUnavailableException
import app.flow2.AppDispatchers
import kotlinx.coroutines.CoroutineDispatcher
import web.request.Try
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLHandshakeException

internal class ConfigRequestManager(
    context: Context,
    val requester: ConfigRequester
) {

    var lastRequestTime: Long = 0

    /**
     * Used both to check network availability before each attempt and to supply the OkHttp client
     * that executes each call.
     */
    val connectionManager: NetworkClient = ConnectionManager.getInstance(context)

    val settings = ConfigSettings(context)

    /** The ids sent with each request; the app start hands them to the config. */
    val identity = Identity()

    /**
     * Returns the same Identity instance as identity, so the device id read for the call and the
     * identity put in the body come from one object.
     */
    val identificationApi: Identity get() = identity

    /** Parameters other modules add to the request body (the config's getConfigFlow). */
    val deviceInfoDynamicParams: DeviceInfoDynamicParams get() = (requester as ConfigApi).getConfigFlow()

    /**
     * SendLanviTecConfigRequest and SendRequest both switch to this dispatcher for network work.
     */
    val ioDispatcher: CoroutineDispatcher = AppDispatchers.ioDispatcher
    /**
     * Built once with the session info current at construction, then passed into every
     * DeviceInfoBody, including retries.
     */
    val requestFactory = DeviceInfoV2(
        context,
        AdConfigManager.getInstance(context),
        AppLifecycle.getInstance().getSessionInfo(),
        AppLifecycle.getInstance().getSessionNs()
    )

    companion object {
        // The when is exhaustive over RetryReason, so adding a reason needs a new label branch
        // here.
        @JvmStatic
        fun retryReasonLabel(manager: ConfigRequestManager, reason: RetryReason): String {
            return when (reason) {
                RetryReason.NoInternet -> {
                    "no_internet"
                }
                RetryReason.ConnectionError -> {
                    "connection exception"
                }
                RetryReason.Timeout -> {
                    "timeout"
                }
            }
        }

        // A Failed result becomes its HTTP code as text, so 503 gives "503". An Error is labelled
        // by its exception type, and Success gives an empty string. This mapping differs from the
        // RetryReason classification in SendRequestWithRetry: a ConnectException or a plain
        // InterruptedIOException is labelled "connection exception" here, although the retry code
        // counts them as NoInternet and Timeout.
        @JvmStatic
        fun errorLabel(manager: ConfigRequestManager, result: Try<Any>): String {
            return when (result) {
                is Try.Failed -> {
                    result.code.toString()
                }
                is Try.Error -> {
                    when (result.throwable) {
                        is NetworkUnavailableException, is UnknownHostException -> {
                            "no_internet"
                        }
                        is SocketTimeoutException -> {
                            "timeout"
                        }
                        is SSLHandshakeException -> {
                            "ssl handshake exception"
                        }
                        else -> {
                            "connection exception"
                        }
                    }
                }
                is Try.Success -> {
                    ""
                }
            }
        }
    }
}
