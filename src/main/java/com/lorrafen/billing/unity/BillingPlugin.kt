/*
 * Connects Unity's static plugin calls to the billing layer: each entry point takes a JSON string,
 * parses it with PluginParams, and either calls the lazily fetched PurchaseListener or starts a
 * coroutine in the app scope. EasyStoreInit sets the logging level, gets a PurchaseManager, and
 * starts two collectors that forward the store's product list and its billing events to Unity as
 * messages. Results of async calls go back to Unity as named messages, not return values. Failures
 * are logged, sent as failure messages, or dropped by runCatching, depending on the entry point.
 */
package com.lorrafen.billing.unity

import com.android.billingclient.api.BillingClient
import com.unity3d.player.UnityPlayer
import app.purchase.PurchaseListener
import billing.PurchaseManager
import app.debug.BillingDebug
import events.BillingEvent
import events.ErrorEvent
import events.PurchaseEvent
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import billing.BillingResponses.BillingErrors
import concurrency.scope.CoroutineScopes
import app.flow2.AppDispatchers
import unityplugin.PluginParams
import unityplugin.UnityMessage
import java.util.logging.Level

@Suppress("TooManyFunctions")
object BillingPlugin {

    /**
     * Resolved on first use by the add, load, buy and consume entry points; EasyStoreInit never
     * reads it.
     */
    private val billingManager: PurchaseListener by lazy {
        PurchaseListener.getInstance()
    }

    /**
     *  Initialize billing plugin.
     *
     *  @param params A json dict with the product ids grouped by product type, the app key and the logs flag.
     *  ```json
     *  {
     *      "consumable": [<product_ids>],
     *      "nonconsumable": [<product_ids>],
     *      "subs": [<product_ids>],
     *      "appKey": <appKey as string>,
     *      "logs": <bool>
     *  }
     *  ```
     */
    @JvmStatic
    fun EasyStoreInit(params: String) {
        val jsonParams = PluginParams.parse(params, "couldn't parse init params")

        // The logger level changes only when "logs" is present, so a missing key keeps whatever
        // level was set before.
        if (jsonParams.has("logs")) {
            val logLevel = if (jsonParams.getBoolean("logs")) {
                Level.ALL
            } else Level.OFF
            BillingDebug.logger.level = logLevel
        }

        // Any throwable from reading the current activity becomes null, so it is handled the same
        // way as an absent activity.
        val activity = try {
            UnityPlayer.currentActivity
        } catch (t: Throwable) {
            null
        }

        val listener = if (activity != null) {
            val context = activity.applicationContext
            val appKey = jsonParams.getString("appKey")
            val productTypes = jsonParams.getProductTypes()
            PurchaseManager.initialize(context, appKey, productTypes)
        } else {
            BillingDebug.logger.e(message = "Could not init billing because UnityActivity doesn't exist")
            // With no activity, this falls back to an existing PurchaseManager instance; if
            // getInstance throws, Init returns without starting any collectors.
            try {
                PurchaseManager.getInstance()
            } catch (e: Exception) {
                return
            }
        }

        // Every call launches a new pair of collectors in the app scope, and they run for as long
        // as that scope lives.
        with(listener) {
            // Collecting a StateFlow emits its current value first, so Unity gets the present
            // product list right away and then every later change.
            service.store.products.asStateFlow()
                .onEach { list ->
                    try {
                        // The catch is inside onEach, so a failed send is logged and the collector
                        // keeps running instead of ending the flow.
                        BillingUnityMessage("ESUpdateTransactionsFinished")
                            .putPurchases("purchases", list)
                            .send()
                    } catch (t: Throwable) {
                        BillingDebug.logger.e(message = t.message.orEmpty(), throwable = t)
                    }
                }
                .launchIn(CoroutineScopes.appScope)

            // flowOn moves only the upstream event production onto the io dispatcher; onEach and
            // send run in the app scope's own context.
            service.events
                .flowOn(AppDispatchers.ioDispatcher)
                .onEach { event ->
                    try {
                        eventToUnityMessage(event).send()
                    } catch (t: Throwable) {
                        BillingDebug.logger.e(message = t.message.orEmpty(), throwable = t)
                    }
                }
                .launchIn(CoroutineScopes.appScope)
        }
    }

    /**
     *  Add product ids to the billing manager
     *
     *  @param params A json dict with the product ids grouped by product type.
     *  ```json
     *  {
     *      "consumable": [<product_ids>],
     *      "nonconsumable": [<product_ids>],
     *      "subs": [<product_ids>]
     *  }
     *  ```
     */
    @JvmStatic
    fun EasyStoreAddProducts(params: String) {
        val jsonParams = PluginParams.parse(params, "couldn't parse addProducts params")
        billingManager.add(jsonParams.getProductTypes())
    }

    /**
     * Get a compilation of products from the given list
     *
     * @params .productIds Array of product ids
     * Sends an event with the products under the key "products"
     */
    @JvmStatic
    fun EasyStoreLoad(params: String) {
        val jsonParams = PluginParams.parse(params, "couldn't parse getProductInfo params")
        CoroutineScopes.appScope.launch {
            // Catches failures from both the detail fetch and the message build; either one ends
            // up as an ESProductsRequestFailed event.
            runCatching {
                val details = billingManager.getProductDetails(jsonParams.getStringArray("productIds"))
                BillingUnityMessage("ESProductsRequestFinished")
                    .putProducts("products", details)
            }.onSuccess { message ->
                withContext(AppDispatchers.ioDispatcher) {
                    // Unity messages are sent on the io dispatcher on both the success and failure
                    // paths.
                    message.send()
                }
            }.onFailure { t ->
                withContext(AppDispatchers.ioDispatcher) {
                    // BillingErrors.wrap turns the throwable into the error payload for the event.
                    val event = ErrorEvent("ESProductsRequestFailed", BillingErrors.wrap(t))
                    eventToUnityMessage(event).send()
                }
            }
        }
    }

    /**
     * Buy the given product
     *
     * @params .productId ID of the product
     * @params .offerToken Optional offer token
     */
    @JvmStatic
    fun EasyStoreBuy(params: String) {
        val json = PluginParams.parse(params, "couldn't parse buy params").json
        val activity = try {
            UnityPlayer.currentActivity
        } catch (t: Throwable) {
            null
        }

        if (activity == null) {
            BillingDebug.logger.e(message = "Could not buy because UnityActivity doesn't exist")
            return
        }

        // An absent or empty offerToken takes the plain path; for example, {"productId":"x"} calls
        // launchFlow(activity, "x").
        val offerToken = json.optString("offerToken", "")
        val productId = json.optString("productId")

        CoroutineScopes.appScope.launch {
            runCatching {
                if (offerToken.isNotEmpty()) {
                    BillingDebug.logger.d("[Unity] launching billing flow with offer token")
                    billingManager.launchFlow(activity, productId, offerToken)
                } else {
                    BillingDebug.logger.d("[Unity] launching billing flow")
                    billingManager.launchFlow(activity, productId)
                }
            }.onFailure {
                withContext(AppDispatchers.ioDispatcher) {
                    BillingUnityMessage("ESBuyFailed").send()
                }

                BillingDebug.logger.w("[Unity] error during purchase flow: ${it.stackTraceToString()}")
            }
        }
    }

    /**
     * Launch consuming product
     *
     * @params .productId ID of the product
     */
    @JvmStatic
    fun EasyStoreConsume(params: String) {
        val json = PluginParams.parse(params, "couldn't parse consume params")
        // A missing productId or a failed consume is caught by runCatching and then neither logged
        // nor sent to Unity.
        CoroutineScopes.appScope.launch {
            runCatching {
                val productId = json.getString("productId")
                billingManager.consume(productId)
            }
        }
    }

    @JvmStatic
    fun GetModuleVersion(): String = "5.29.0-streamA"

    // Purchase events carry the purchase itself, all other events their json params
    private fun eventToUnityMessage(event: BillingEvent): UnityMessage {
        // For example, a PurchaseEvent becomes a message named after its type that carries the
        // purchase under "purchases".
        return when (event) {
            is PurchaseEvent -> {
                BillingUnityMessage(event.type)
                    .putPurchase("purchases", event.purchase)
            }
            else -> {
                BillingUnityMessage(event.type)
                    .put(event.paramsJson)
            }
        }
    }

    /**
     * Maps each product id to its Play Billing type, and keys that are missing are skipped. For
     * example, {"consumable":["a"],"nonconsumable":["b"],"subs":["s"]} gives {a=INAPP, b=INAPP,
     * s=SUBS}. Map plus keeps the right-hand value, so an id listed under both consumable and subs
     * ends up as SUBS.
     */
    private fun PluginParams.getProductTypes(): Map<String, String> {
        return listOf("consumable", "nonconsumable").filter(this::has)
            .flatMap(this::getStringArray)
            .associateWith {
                BillingClient.ProductType.INAPP
            } + listOf("subs").filter(this::has)
            .flatMap(this::getStringArray)
            .associateWith {
                BillingClient.ProductType.SUBS
            }
    }
}
