package events

import com.android.billingclient.api.Purchase

/**
 * A purchase the store reported; the game gets the purchase itself.
 */
class PurchaseEvent(type: String, val purchase: Purchase) : BillingEvent(type)
