package billing.details

import app.billing.BillingClientProvider
import app.debug.BillingDebug
import billing.settings.BillingSettings
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.QueryProductDetailsParams
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Product details api implementation.
 *
 * @property typeResolver The product type resolver.
 * @property clientProvider The billing client provider.
 */
internal class ProductDetailsApiImpl(
    private val typeResolver: BillingSettings,
    private val clientProvider: BillingClientProvider
): ProductDetailsApi {
    /**
     * Get product details.
     *
     * @param productId The product ID.
     * @return The product details of the product.
     */
    suspend fun getProductDetailsForType(
        productId: String,
    ): ProductDetails {
        // The result must contain at least one entry, otherwise first() throws
        // NoSuchElementException.
        return fetchProductDetails(
            productIds = listOf(productId),
            productType = typeResolver.productTypeOf(sku = productId)
        ).first()
    }
    /**
     * Get product details.
     *
     * @param productIds List of product IDs.
     * @param productType The product type.
     * @return List of product details.
     */
    suspend fun fetchProductDetails(
        productIds: List<String>,
        productType: String,
    ): List<ProductDetails> {
        val client = clientProvider.get()
        return client.queryProductDetails(productIds, productType)
    }
    /**
     * Query product details.
     *
     * @param productIdsList List of product IDs.
     * @param productType The product type.
     */
    private suspend fun BillingClient.queryProductDetails(
        productIdsList: List<String>,
        productType: String
    ): List<ProductDetails> = suspendCancellableCoroutine { continuation ->
        val query = ProductQuery(
            productIds = productIdsList,
            type = productType
        )

        // Build a list of products from the list of product IDs
        val productList = productIdsList
            .map { productId ->
                // Build a product object
                QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(productId)
                    .setProductType(productType)
                    .build()
            }

        // All products in one request share a single product type, so callers must split
        // subscriptions and one-time products before building it.
        val queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
            .setProductList(productList)
            .build()

        BillingDebug
            .logger
            .fine { "[ProductDetailsAction] subscribe: productType($productType)" }

        // The continuation resumes only when the listener receives the response, so the caller
        // stays suspended until the billing client answers.
        queryProductDetailsAsync(
            queryProductDetailsParams,
            ProductDetailsListener(
                query = query,
                continuation = continuation
            )
        )
    }
    /**
     * Get product details. This method is used to get the product details
     * for a list of product IDs. The product type is resolved from the
     * product ID.
     *
     * @param productIdsList List of product IDs.
     * @return List of product details.
     */
    override suspend fun getProductDetails(
        productIdsList: ArrayList<String>
    ): List<ProductDetails> {

        // Each ID is sorted by the type the resolver gives it. SUBS IDs are collected here, and
        // every other type is treated as a one-time product below.
        val subscriptions = ArrayList<String>()

        // Split the products into subscriptions (SUBS) and one-time products
        productIdsList.forEach { productId ->
            if (typeResolver.productTypeOf(sku = productId) == BillingClient.ProductType.SUBS) {
                subscriptions.add(productId)
            }
        }
        // The resolver runs a second time for each ID, so it must give the same answer for the
        // same SKU or an ID could land in both lists or neither.
        val productIds = productIdsList.filter { productId ->
            typeResolver.productTypeOf(sku = productId) != BillingClient.ProductType.SUBS
        }

        BillingDebug
            .logger
            .fine { "[ProductDetailsApi] getProductDetails: Subscriptions($subscriptions), InApp($productIds)" }

        // The query with both lists spends two calls, first one-time products and then
        // subscriptions, and the result puts subscription details ahead of one-time product
        // details. An empty input list falls through to the last branch and queries an empty list
        // of one-time products.
        return when {
            subscriptions.isNotEmpty() && productIds.isNotEmpty() -> {
                val client = clientProvider.get()

                // Query product details - Products first and then subscriptions
                val productDetails = client.queryProductDetails(productIds, BillingClient.ProductType.INAPP)
                // This call runs only after the one-time query finishes. If the first query
                // throws, subscriptions are never queried.
                val subscriptionDetails = client.queryProductDetails(subscriptions, BillingClient.ProductType.SUBS)

                // Combine the product details and subscription details
                subscriptionDetails + productDetails
            }
            subscriptions.isNotEmpty() -> {
                val client = clientProvider.get()
                // Query product details
                client.queryProductDetails(subscriptions, BillingClient.ProductType.SUBS)
            }
            else -> {
                val client = clientProvider.get()
                // Query product details
                client.queryProductDetails(productIds, BillingClient.ProductType.INAPP)
            }
        }
    }
}
