/*
 * A concrete impression whose ImpressionData members forward to its own fields: id to
 * impressionId, price to revenue, and format to the ad type's value.
 */
package impression

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdType

/**
 * The impression of one ad: its type, id, revenue, when it was requested and shown, the network
 * the creative, the load request and the line item.
 */
data class ImpressionDataImpl(
    val adType: AdType,
    val impressionId: ImpressionId,
    val revenue: Double,
    val requestTimestamp: Long,
    val impressionTimestamp: Long,
    override val network: AdNetwork,
    val creativeId: String?,
    val requestId: String? = null,
    /** The network's line item the ad was served under, where the network names one. */
    val lineItem: String? = null
) : ImpressionData {
    override val id: ImpressionId get() = impressionId
    override val price: Double get() = revenue
    /**
     * The reported format is whatever string the AdType's value holds.
     */
    override val format: String get() = adType.value
}
