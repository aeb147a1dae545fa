/*
 * Turns the billing library's callback for a product details query into a coroutine result: the
 * listener is handed to the async query, and its response resumes the held continuation with
 * either the returned details list or an error built from the response code.
 */
package billing.details

import billing.BillingResponses.BillingErrors
import app.debug.BillingDebug
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.QueryProductDetailsResult
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation

/**
 * Listener for product details query.
 *
 * @property continuation The continuation to resume with the result.
 */
class ProductDetailsListener(
    query: ProductQuery,
    private val continuation: CancellableContinuation<List<ProductDetails>>
): ProductDetailsResponseListener {
    /**
     * A continuation may be resumed only once, so each listener instance must serve a single
     * query.
     */
    override fun onProductDetailsResponse(
        billingResult: BillingResult,
        productDetailsResult: QueryProductDetailsResult
    ) {
        BillingDebug
            .logger
            .fine { "[ProductDetailsAction] subscribe: queryProductDetailsAsync(billingResult:$billingResult, productDetailsResult:$productDetailsResult)" }
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                continuation.resume(value = productDetailsResult.productDetailsList)
            }
            else -> {
                // Every code other than OK lands here and is rethrown at the suspended query call.
                continuation.resumeWithException(
                    exception = BillingErrors.fromCode(billingResult.responseCode)
                )
            }
        }
    }
}
