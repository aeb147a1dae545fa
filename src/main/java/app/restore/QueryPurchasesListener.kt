/*
 * Turns the Play Billing purchases callback into a suspended coroutine result. An OK response
 * resumes the coroutine with the returned purchases. Any other code resumes it with the exception
 * that BillingErrors.fromCode builds from that code.
 */
package app.restore

import app.debug.BillingDebug
import billing.BillingResponses.BillingErrors
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Each instance wraps one continuation and must serve a single query, because a continuation can
 * be resumed only once.
 */
internal class QueryPurchasesListener(
    params: RestoreParams,
    private val continuation: CancellableContinuation<List<Purchase>>,
) : PurchasesResponseListener {

    override fun onQueryPurchasesResponse(
        billingResult: BillingResult,
        purchaseList: List<Purchase>
    ) {
        BillingDebug.logger.fine {
            "[RestoreAction] subscribe: queryPurchasesAsync(" +
                    "billingResult:$billingResult, " +
                    "purchaseList:$purchaseList" +
                    ")"
        }

        when (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            true -> continuation.resume(purchaseList)
            else -> continuation.resumeWithException(BillingErrors.fromCode(billingResult.responseCode))
        }
    }
}
