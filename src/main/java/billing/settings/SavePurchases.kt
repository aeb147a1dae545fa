package billing.settings

import com.android.billingclient.api.Purchase

/**
 * Updates actual purchases and store them into settings
 */
internal suspend inline fun BillingSettings.savePurchases(purchases: List<Purchase>) {
    //Setting actual purchases to force save changes
    setPurchases(purchases)
}
