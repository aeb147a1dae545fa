/*
 * Builds the Play Billing flow parameters for one product and opens the purchase screen on a held
 * activity. Any result other than OK is thrown as a billing error. The activity is held only
 * weakly, so executeOn must run while it is still alive. The client's readiness is checked first,
 * and the launch call is moved onto the default dispatcher.
 */
package app.billing.purchase

import android.app.Activity
import action.BaseAction
import billing.BillingResponses.BillingErrors
import app.debug.BillingDebug
import app.flow2.AppDispatchers
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.ProductDetails
import java.lang.ref.WeakReference
import kotlinx.coroutines.withContext

class PurchaseFlowAction(
    activity: Activity,
    private val productInfo: ProductDetails,
    private val offerToken: String,
) : BaseAction(0) {

    /**
     * Held weakly so a pending action does not keep the activity alive; if it has been collected,
     * executeOn fails at requireNotNull with IllegalArgumentException.
     */
    private val activityRef = WeakReference(activity)

    suspend fun executeOn(client: BillingClient) {
        var productDetailsParams = BillingFlowParams.ProductDetailsParams.newBuilder()
            .setProductDetails(productInfo)

        // The offer token is only set for products that are not in-app purchases
        if (productInfo.productType != BillingClient.ProductType.INAPP && offerToken.isNotBlank()) {
            // A blank token is never set, so a subscription passed with an empty token launches
            // without an offer.
            productDetailsParams = productDetailsParams.setOfferToken(offerToken)
        }

        val productDetailsParamsList = listOf(productDetailsParams.build())

        val billingFlowParams = BillingFlowParams
            .newBuilder()
            .setProductDetailsParamsList(productDetailsParamsList)
            .build()

        // Resolved only after the params are built; a null here throws before the client is
        // touched.
        val activity = requireNotNull(activityRef.get())

        BillingDebug.logger.config {
            "[PurchaseFlowAction] subscribe, launch billing flow: productInfo($productInfo)"
        }
        if (!client.isReady) {
            BillingDebug.logger.warning {
                "[PurchaseFlowAction] billing client is not ready, abort launch billing flow"
            }
            // Instead of trying a launch on a client that is not ready, this reports it as
            // SERVICE_DISCONNECTED.
            throw BillingErrors.fromCode(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED)
        }

        val billingResult = withContext(AppDispatchers.defaultDispatcher) {
            client.launchBillingFlow(activity, billingFlowParams)
        }
        BillingDebug.logger.fine { "[PurchaseFlowAction] subscribe, billingResult($billingResult)" }
        // Every non-OK code is thrown, including the one for a user who cancels, so callers see it
        // as an exception.
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
            throw BillingErrors.fromCode(billingResult.responseCode)
        }
    }
}
