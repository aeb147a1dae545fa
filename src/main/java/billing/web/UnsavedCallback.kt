/*
 * Bridges an asynchronous OkHttp call back into the suspended coroutine by resuming the given
 * continuation with the outcome of the call.
 */
package billing.web

import kotlinx.coroutines.CancellableContinuation
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal class UnsavedCallback(val continuation: CancellableContinuation<Unit>) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        continuation.resumeWithException(e)
    }

    override fun onResponse(call: Call, response: Response) {
        if (response.isSuccessful) {
            // The response is closed in both branches before resuming, which releases its
            // connection, and its body is never read.
            response.close()
            continuation.resume(Unit)
        } else {
            response.close()
            continuation.resumeWithException(Exception("Unsaved request"))
        }
    }
}
