package config.web

import kotlinx.coroutines.withContext
import web.request.Try
import web.request.WebCall

internal class SendRequest(
    private val call: WebCall<Any>,
    private val manager: ConfigRequestManager
) {

    /**
     * Executes the call on the IO dispatcher, wrapping any thrown error into [Try.Error]
     */
    suspend fun run(): Try<Any> = withContext(manager.ioDispatcher) {
        // Every throwable, cancellation included, becomes Try.Error, so the caller decides whether
        // to retry or rethrow.
        try {
            call.executeOkHttp(manager.connectionManager.getClient())
        } catch (e: Throwable) {
            Try.Error(e)
        }
    }
}
