/*
 * Looks up a product's details by id, then runs a PurchaseFlowAction against the client from the
 * provider. Neither step throws to the caller. Each failure is logged, wrapped as a
 * ProductDetailsError and emitted to the collector. Coroutine cancellation is rethrown in both
 * steps so it still propagates.
 */
package app.billing.purchase

import android.app.Activity
import app.billing.BillingClientProvider
import billing.BillingResponses.BillingErrors
import app.billing.event.ProductDetailsError
import app.debug.BillingDebug
import billing.details.ProductDetailsApiImpl
import com.android.billingclient.api.ProductDetails
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.FlowCollector

internal class PurchaseFlowApiImpl(
    private val productRepository: BillingClientProvider,
    private val productDetailsSource: ProductDetailsApiImpl,
    private val scope: FlowCollector<ProductDetailsError>,
) : PurchaseFlowApi {

    override suspend fun launchFlow(
        activity: Activity,
        productId: String,
    ) {
        // Null means the error has already been emitted, so the call ends quietly.
        val productDetails = getProductDetailsOrEmitError(productId) ?: return
        BillingDebug.logger.config { "[PurchaseFlowApi] launchFlow: productInfo($productDetails)" }

        // Without an explicit token, the first subscription offer is used. In-app products have no
        // offer details, so this yields an empty token, which the action then skips.
        val offerToken = productDetails.subscriptionOfferDetails?.firstOrNull()
            ?.offerToken.orEmpty()
        launchBillingFlow(activity, productDetails, offerToken)
    }

    override suspend fun launchFlow(
        activity: Activity,
        productId: String,
        offerToken: String,
    ) {
        val productDetails = getProductDetailsOrEmitError(productId) ?: return
        BillingDebug.logger.config { "[PurchaseFlowApi] launchFlow: productInfo($productDetails)" }
        launchBillingFlow(activity, productDetails, offerToken)
    }

    private suspend fun getProductDetailsOrEmitError(
        productId: String,
    ): ProductDetails? = try {
        productDetailsSource.getProductDetailsForType(productId)
    } catch (e: CancellationException) {
        throw e
    } catch (t: Throwable) {
        BillingDebug.logger.severe { "[PurchaseFlowApi] launchFlow error: $t" }
        val productError = ProductDetailsError(
            productId = productId,
            cause = BillingErrors.wrap(t),
        )
        // Suspends until the collector accepts the error, then returns null.
        scope.emit(productError)
        null
    }

    private suspend fun launchBillingFlow(
        activity: Activity,
        productDetails: ProductDetails,
        offerToken: String,
    ) {
        try {
            val action = PurchaseFlowAction(
                activity = activity,
                productInfo = productDetails,
                offerToken = offerToken,
            )
            // Obtaining the client is inside the try, so an exception from get() is emitted like a
            // launch failure.
            action.executeOn(productRepository.get())
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            BillingDebug.logger.severe { "[PurchaseFlowApi] launchFlow error: $t" }
            val productError = ProductDetailsError(
                productId = productDetails.productId,
                cause = BillingErrors.wrap(t),
            )
            scope.emit(productError)
        }
    }
}
