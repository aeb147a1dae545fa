/*
 * Starts a purchase for a product by id, with an optional subscription offer token.
 */
package app.billing.purchase

import android.app.Activity

interface PurchaseFlowApi {

    suspend fun launchFlow(
        activity: Activity,
        productId: String,
    )

    suspend fun launchFlow(
        activity: Activity,
        productId: String,
        offerToken: String,
    )
}
