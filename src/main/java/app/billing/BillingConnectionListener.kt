/*
 * Bridges the billing client's setup callbacks to a suspended coroutine. A successful setup
 * resumes it with the client, while a failing response code or a disconnect resumes it with a
 * billing error.
 */
package app.billing

import app.debug.BillingDebug.logger
import billing.BillingResponses.BillingErrors
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal class BillingConnectionListener(
    private val continuation: CancellableContinuation<BillingClient>,
    private val billingClient: BillingClient
) :
    BillingClientStateListener {
    override fun onBillingServiceDisconnected() {
        logger.debug { "[BillingClient] onBillingServiceDisconnected" }
        // Only an active continuation is resumed, so a disconnect arriving after setup was already
        // reported or cancelled does nothing.
        if (continuation.isActive) {
            runCatching {
                // The client is ended before failing so it is not left half-connected, and any
                // error from ending it is ignored.
                billingClient.endConnection()
            }
            continuation.resumeWithException(
                BillingErrors.wrap(
                    Throwable(
                        "Billing service disconnected"
                    )
                )
            )
        }
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        logger.debug { "[BillingClient] onBillingSetupFinished(billingResult:$billingResult)" }
        if (continuation.isActive) {
            if (billingResult.responseCode == BillingResponseCode.OK) {
                continuation.resume(billingClient)
            } else {
                // Non-OK codes are turned into a billing error by BillingErrors.fromCode.
                continuation.resumeWithException(BillingErrors.fromCode(billingResult.responseCode))
            }
        } else {
            // Nobody is waiting any more, for example after cancellation, so a client that
            // finished setup anyway is ended rather than left open.
            if (billingClient.isReady) {
                billingClient.endConnection()
            }
        }
    }
}
