/*
 * Hands out a connected BillingClient. The cached client is reused while it reports ready, and
 * otherwise a new one is built and connected. A mutex serialises callers, so only one connection
 * attempt runs at a time. Connecting suspends until BillingConnectionListener resumes with the
 * client or an error, and BillingConnectionCanceller ends the connection if the waiting coroutine
 * is cancelled.
 */
package app.billing

import android.app.Application
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.PendingPurchasesParams
import app.purchase.PurchaseListener
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class BillingClientProvider(
    private val application: Application,
    private val purchaseListener: PurchaseListener
) {

    private val mutex = Mutex()
    private var client: BillingClient? = null

    /**
     * If connecting throws, the cache stays null because connectClient cleared it, so the next
     * call tries again.
     */
    suspend fun get(): BillingClient {
        mutex.withLock {
            return if (client?.isReady == true) {
                client!!
            } else {
                connectClient().also {
                    client = it
                }
            }
        }
    }

    private suspend fun connectClient(): BillingClient {
        // The stale client is dropped and its connection ended before reconnecting, and errors
        // from endConnection are swallowed so they cannot stop the new attempt.
        client?.also {
            client = null
            runCatching {
                it.endConnection()
            }
        }
        return suspendCancellableCoroutine { continuation ->
            val billingClient = BillingClient.newBuilder(application)
                .setListener(purchaseListener)
                .enablePendingPurchases(
                    PendingPurchasesParams.newBuilder()
                        .enableOneTimeProducts()
                        .build()
                )
                .build()

            billingClient.startConnection(
                BillingConnectionListener(
                    continuation = continuation,
                    billingClient = billingClient
                )
            )

            // Registered after startConnection so that cancelling the wait also tears down the
            // client that was just started.
            continuation.invokeOnCancellation(
                BillingConnectionCanceller(
                    billingClient
                )
            )
        }
    }
}
