/*
 * Records one MAX ad's identity and load timings, and exposes them both as ad parameters and as
 * impression data. Its price is the revenue stored in the extras bundle times 1000. For example,
 * revenue 0.002 gives a price of 2.0, and a bundle without revenue reads as 0.0. The nested
 * factory builds an event from a MaxAd.
 */
package maxsdk

import adinfo.AdParams
import android.os.Bundle
import com.applovin.mediation.MaxAd
import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdType
import floor.CustomFloorData
import bid.BidResult
import impression.ImpressionData
import impression.ImpressionInfo
import impression.ImpressionId

/**
 * One MAX ad as loaded (or shown): its network, ad unit, format, impression id and timings.
 */
internal class AdEvent(
    override val network: AdNetwork,
    val adUnitId: String,
    val adType: AdType,
    val impressionId: ImpressionId,
    val loadStartMillis: Long,
    val loadTime: Long,
    val customFloorData: CustomFloorData,
    val customPlacement: String?,
    val extras: Bundle
) : AdParams, ImpressionData {

    /**
     * Keyed by the impression id string, so two events of the same impression share a key.
     */
    override val key: String
        get() = impressionId.id

    /** As an interstitial's event logger takes it; its price is reported by MAX's revenue callback, not here. */
    fun toImpressionInfo() =
        ImpressionInfo(adType, impressionId, 0.0, BidResult(0.0), loadStartMillis, loadTime, network, adUnitId, null, null)

    override val id: ImpressionId
        get() = impressionId

    /** The CPM of MAX's revenue for the ad ([BundleFactory.create] put it in its extras). */
    override val price: Double get() = extras.getDouble(BundleFactory.REVENUE) * 1_000.0
    override val format: String get() = adType.value

    /**
     * A null network name is passed to the network lookup as an empty string. A null extras bundle
     * becomes a fresh empty one, so the price reads 0.
     */
    object AdEventFactory {
        /** [extras] carries over what was recorded for the ad; null starts empty. */
        fun create(
            ad: MaxAd,
            adType: AdType,
            impressionId: ImpressionId,
            loadStartMillis: Long,
            loadTime: Long,
            customFloorData: CustomFloorData,
            customPlacement: String?,
            extras: Bundle?
        ): AdEvent = AdEvent(
            network = AdNetwork.fromString(ad.networkName.orEmpty(), true),
            adUnitId = ad.adUnitId,
            adType = adType,
            impressionId = impressionId,
            loadStartMillis = loadStartMillis,
            loadTime = loadTime,
            customFloorData = customFloorData,
            customPlacement = customPlacement,
            extras = extras ?: Bundle()
        )
    }
}
