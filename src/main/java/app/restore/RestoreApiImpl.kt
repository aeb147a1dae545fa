/*
 * Restores owned purchases by querying the billing client for one-time products and then for
 * subscriptions. Each callback-based query becomes a suspend call, and the results are joined into
 * one list.
 */
package app.restore

import app.billing.BillingClientProvider
import app.debug.BillingDebug
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryPurchasesParams
import kotlinx.coroutines.suspendCancellableCoroutine

internal class RestoreApiImpl(
    private val billingClient: BillingClientProvider
) {

    /**
     * Queries one-time products and subscriptions.
     */
    suspend fun restore(): List<Purchase> {
        // The queries run one after another, so if either resumes with an error, restore throws it
        // and returns no partial list.
        val inapp   = restoreByType(BillingClient.ProductType.INAPP) // One-Time Products
        val subs    = restoreByType(BillingClient.ProductType.SUBS)
        return inapp + subs
    }

    suspend fun restoreByType(type: String): List<Purchase> {
        return getPurchaseHistory(RestoreParams(type))
    }

    private suspend fun getPurchaseHistory(params: RestoreParams): List<Purchase> {
        val billing = billingClient.get()
        val queryParams = QueryPurchasesParams
            .newBuilder()
            .setProductType(params.type)
            .build()

        BillingDebug.logger.fine {
            "[RestoreAction] subscribe: productType(" +
                    "${params.type}" +
                    ")"
        }

        // Suspends until QueryPurchasesListener resumes the continuation; cancelling the caller
        // stops the wait but does not cancel the billing query itself.
        return suspendCancellableCoroutine { continuation ->
            billing.queryPurchasesAsync(
                queryParams,
                QueryPurchasesListener(params, continuation)
            )
        }
    }
}
