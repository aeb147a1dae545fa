package billing.api

import billing.entity.PurchaseInfo

/**
 * Suspending remote access to purchases; fetched results come back untyped as Any?.
 */
interface RemoteUploadRepository {

    /**
     * Requests remote purchases for given app id
     */
    suspend fun requestPurchases(url: String, date: Long, appId: String?): Any?

    /**
     * Sends local purchases
     */
    suspend fun sendPurchases(purchases: List<PurchaseInfo>)
}
