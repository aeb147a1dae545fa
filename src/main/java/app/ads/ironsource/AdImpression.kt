/*
 * Record of one loaded LevelPlay ad, exposed as ImpressionData with network, price and format
 * derived from its fields. toImpressionInfo passes the load duration as end minus start, so a load
 * from 1200 to 1500 ms gives 300, and fills the amount with 0.0.
 */
package app.ads.ironsource

import bid.BidResult
import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdType
import impression.ImpressionData
import impression.ImpressionId
import impression.ImpressionInfo

/**
 * One LevelPlay ad as loaded: its type, impression id, load start and end times, price, ad unit, the instance and
 * creative that served it and the network's name.
 */
internal class AdImpression(
    val adType: AdType,
    override val id: ImpressionId,
    val loadStartMillis: Long,
    val loadEndMillis: Long,
    val bid: BidResult,
    val adUnitId: String,
    val instanceId: String,
    val instanceName: String,
    val creativeId: String?,
    val networkName: String,
) : ImpressionData {
    override val network: AdNetwork get() = AdNetwork.fromString(networkName, fallbackToAsIs = true)
    override val price: Double get() = bid.price
    override val format: String get() = adType.value

    /** As a banner's event reporter takes it. */
    fun toImpressionInfo() = ImpressionInfo(
        adType, id, 0.0, bid, loadStartMillis, loadEndMillis - loadStartMillis, network, instanceId, creativeId, null
    )
}
