/*
 * Builds a message for the Unity side by adding purchases and product details as org.json values
 * under keys the caller chooses. Each put method returns the message, so calls can be chained. A
 * purchase is sent as the store's own JSON plus its signature. A product is sent as a flat object
 * carrying either one-time price fields or a list of subscription offers.
 */
package com.lorrafen.billing.unity

import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import org.json.JSONArray
import org.json.JSONObject
import unityplugin.UnityMessage

/**
 * A message of the store to the game, with purchases and products written as JSON.
 */
internal class BillingUnityMessage(type: String) : UnityMessage(type) {

    fun putPurchase(key: String, purchase: Purchase) = apply { put(key, purchase.toJson()) }

    fun putPurchases(key: String, purchases: List<Purchase>) =
        apply { put(key, JSONArray(purchases.map { it.toJson() })) }

    fun putProducts(key: String, products: List<ProductDetails>) =
        apply { put(key, JSONArray(products.map { it.toJson() })) }

    /** The store's purchase JSON with its signature. */
    private fun Purchase.toJson() = JSONObject(originalJson).put("signature", signature)

    private fun ProductDetails.toJson(): JSONObject {
        val json = JSONObject()
            .put("productId", productId)
            .put("type", productType)
            .put("title", title)
            .put("name", name)
            .put("description", description)
        // This block is present only for one-time products. priceAmountMicros is the price times
        // one million, so a price of 1.99 arrives as 1990000.
        oneTimePurchaseOfferDetails?.let {
            json.put("price", it.formattedPrice)
                .put("priceAmountMicros", it.priceAmountMicros)
                .put("priceCurrencyCode", it.priceCurrencyCode)
        }
        // This block is present only for subscriptions. org.json's put removes a key whose value
        // is null, so a base plan without an offer id carries no offerId field.
        subscriptionOfferDetails?.let { offers ->
            json.put("offers", JSONArray(offers.map { offer ->
                JSONObject()
                    .put("basePlanId", offer.basePlanId)
                    .put("offerId", offer.offerId)
                    .put("offerToken", offer.offerToken)
                    .put("pricingPhases", JSONArray(offer.pricingPhases.pricingPhaseList.map { phase ->
                        JSONObject()
                            .put("price", phase.formattedPrice)
                            .put("priceAmountMicros", phase.priceAmountMicros)
                            .put("priceCurrencyCode", phase.priceCurrencyCode)
                            .put("billingPeriod", phase.billingPeriod)
                            .put("billingCycleCount", phase.billingCycleCount)
                    }))
            }))
        }
        return json
    }
}
