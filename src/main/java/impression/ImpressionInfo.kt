/*
 * Holds one auction ad's load data and exposes it both as ad parameters and as an impression.
 */
package impression

import adinfo.AdParams
import bid.BidResult
import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdType

/**
 * One loaded auction ad as its controller and event logger see it: the price paid (per mille,
 * USD), the predicted price, when it was requested and when it was ready (ms), its network, ad
 * unit, creative and demand source.
 */
data class ImpressionInfo(
    val adType: AdType,
    val placementId: ImpressionId,
    val paidUsd: Double,
    val predictedPriceUsd: BidResult,
    val loadTimeMillis: Long,
    val readyTimeMillis: Long,
    val adNetwork: AdNetwork,
    val networkInstanceId: String,
    val creativeId: String?,
    val demandId: String?
) : AdParams, Impression {
    override val network: AdNetwork get() = adNetwork
    /**
     * The network and the instance together make the key, so two instances of one network keep
     * distinct keys.
     */
    override val key: String get() = "$adNetwork:$networkInstanceId"
}
