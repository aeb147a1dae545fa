/*
 * Wires the Play Billing client to the calls that come from the game. It is itself the client's
 * purchase listener, builds the details, purchase-flow and restore helpers on one client provider,
 * and keeps purchases and events in a shared Service. Purchase results arrive in
 * onPurchasesUpdated, which emits events and then reloads the stored purchases; consume also ends
 * with that reload. The static instance must be set before getInstance is called.
 */
package app.purchase

import android.app.Activity
import android.app.Application
import app.billing.BillingClientProvider
import app.billing.purchase.PurchaseFlowApiImpl
import app.debug.BillingDebug
import app.restore.RestoreApiImpl
import billing.BillingResponses.BillingErrors
import billing.details.ProductDetailsApiImpl
import billing.settings.BillingSettings
import billing.settings.savePurchases
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import concurrency.scope.CoroutineScopes.appScope
import events.BillingEvent
import events.ErrorEvent
import events.PurchaseEvent
import kotlin.coroutines.resume
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * The store the game's calls go through: it receives the billing client's purchase updates, keeps
 * the current purchases in [service]'s store and sends purchase and error events to [service]'s
 * events.
 */
class PurchaseListener internal constructor(application: Application) : PurchasesUpdatedListener {

    /**
     * Created first because the details and purchase-flow helpers below read its store and event
     * sink.
     */
    internal val service = Service(BillingSettings(application))

    private val clientProvider = BillingClientProvider(application, this)
    private val productDetailsApi = ProductDetailsApiImpl(service.store, clientProvider)
    private val purchaseFlowApi = PurchaseFlowApiImpl(clientProvider, productDetailsApi, service.eventSink)
    private val restoreApi = RestoreApiImpl(clientProvider)

    internal class Service(val store: BillingSettings) {
        // The 64-slot buffer lets emit return without waiting for slow collectors until the buffer
        // fills; with no collectors, events are dropped.
        val eventSink = MutableSharedFlow<BillingEvent>(extraBufferCapacity = 64)
        val events: Flow<BillingEvent> get() = eventSink
    }

    /** Registers product ids with their type (INAPP or SUBS). */
    fun add(productTypes: Map<String, String>) {
        // putAll overwrites the type of an id that is already registered.
        service.store.productTypes.putAll(productTypes)
    }

    /**
     * Copied into an ArrayList for the details API.
     */
    suspend fun getProductDetails(productIds: List<String>): List<ProductDetails> =
        productDetailsApi.getProductDetails(ArrayList(productIds))

    suspend fun launchFlow(activity: Activity, productId: String) =
        purchaseFlowApi.launchFlow(activity, productId)

    suspend fun launchFlow(activity: Activity, productId: String, offerToken: String) =
        purchaseFlowApi.launchFlow(activity, productId, offerToken)

    /**
     * Consumes the owned purchase of [productId], then reads the owned purchases again. Throws when
     * none is owned or the store refuses.
     */
    suspend fun consume(productId: String) {
        // first throws NoSuchElementException when no stored purchase contains the product.
        val purchase = service.store.products.value.first { productId in it.products }
        val params = ConsumeParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
        val client = clientProvider.get()
        // Bridges the callback API into a suspension; the purchase token returned alongside the
        // result is ignored.
        val result = suspendCancellableCoroutine<BillingResult> { continuation ->
            client.consumeAsync(params) { billingResult, _ -> continuation.resume(billingResult) }
        }
        // A non-OK code is thrown as the error BillingErrors maps it to, and the reload is
        // skipped.
        if (result.responseCode != BillingResponseCode.OK) {
            throw BillingErrors.fromCode(result.responseCode)
        }
        // Reloads the owned purchases into the store after a successful consume.
        restore()
    }

    /** Stores the purchases the store holds for this user as the current ones. */
    internal suspend fun restore() {
        service.store.savePurchases(restoreApi.restore())
    }

    /**
     * Bought purchases go to the game as "ESBuySucceeded" and the owned purchases are read again;
     * any other answer of the store goes to the game as "ESBuyFailed".
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        BillingDebug.logger.fine { "[PurchaseListener] onPurchasesUpdated($billingResult, $purchases)" }
        // Launched on the app scope because emitting and restoring suspend, while this callback is
        // not a suspend function.
        appScope.launch {
            if (billingResult.responseCode == BillingResponseCode.OK) {
                // Null purchases count as none; purchases in pending or other non-purchased states
                // send no event.
                purchases.orEmpty()
                    .filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }
                    .forEach { service.eventSink.emit(PurchaseEvent("ESBuySucceeded", it)) }
                // Runs after the events, even when no purchase was in the PURCHASED state.
                restore()
            } else {
                // Every non-OK code, user cancellation included, becomes an error event.
                service.eventSink.emit(ErrorEvent("ESBuyFailed", BillingErrors.fromCode(billingResult.responseCode)))
            }
        }
    }

    companion object {
        /** The manager [billing.PurchaseManager] created, null before. */
        @JvmField
        var instance: PurchaseListener? = null

        /**
         * Throws IllegalStateException while instance is still null.
         */
        @JvmStatic
        fun getInstance(): PurchaseListener = checkNotNull(instance) { "Billing is not initialized" }
    }
}
