/*
 * Reports a purchase that failed to start as the ESBuyFailed error event with its billing cause,
 * adding productId to the parameters the parent builds.
 */
package app.billing.event

import billing.BillingResponses
import events.ErrorEvent
import org.json.JSONObject

/**
 * A purchase flow that could not start or was refused for [productId]; the game gets it as
 * "ESBuyFailed".
 */
internal class ProductDetailsError(
    val productId: String,
    cause: BillingResponses,
) : ErrorEvent("ESBuyFailed", cause) {
    override val paramsJson: JSONObject
        get() = super.paramsJson.put("productId", productId)
}
