package billing.details

import com.android.billingclient.api.ProductDetails

/**
 * Api for product details.
 */
interface ProductDetailsApi {
    /**
     * Get product details.
     *
     * @param productIdsList List of product IDs to query.
     * @return List of product details.
     */
    suspend fun getProductDetails(
        productIdsList: ArrayList<String>
    ): List<ProductDetails>
}
