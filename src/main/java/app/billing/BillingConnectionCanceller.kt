/*
 * Cancellation handler that ends the billing client's connection, only when the client already
 * reports ready.
 */
package app.billing

import com.android.billingclient.api.BillingClient

internal class BillingConnectionCanceller(private val billingClient: BillingClient) :
    Function1<Throwable?, Unit> {
    override fun invoke(cause: Throwable?) {
        if (billingClient.isReady) {
            billingClient.endConnection()
        }
    }
}
