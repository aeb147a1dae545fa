/*
 * Impression record for a LanviTec cross-promo ad, built from its analytics ad type and creative
 * id. Every network, revenue, price and timing getter returns a fixed value. Only the two
 * constructor values and the extra-params bundle vary between records. addAnalyticsParams writes
 * those two values onto an event.
 */
package lanvitec.info

import android.os.Bundle
import ads.bid.BidResult
import impression.AdPlacementInfo
import impression.CountedImpressionId
import impression.ImpressionId
import impression.WaterfallEventSource
import ads.impression.analyticsCreativeId
import com.lorrafen.ads.AdNetwork
import com.lorrafen.analytics.event.AnalyticsEvent

/**
 * Impression record for a cross-promo ad: no revenue, price, source or timing, and network fixed
 * to LanviTec.
 */
internal class LanviTecImpressionData(
    private val analyticsAdType: String,
    override val creativeId: String?
) : WaterfallEventSource {

    private val extraParams: Bundle = Bundle()

    /**
     * A new counted id is made for each instance, and it is left out of equals and hashCode.
     */
    private val id: ImpressionId = CountedImpressionId()

    override val network: AdNetwork = AdNetwork.LanviTec

    override val networkPlacement: String = "unknown"

    override val medId: String? = null

    override val mType: AdPlacementInfo? = null

    override val campaignId: String? = null

    override fun getId(): ImpressionId = id

    override fun isEnabled(): Boolean = true

    override fun getAnalyticsAdType(): String = analyticsAdType

    override fun getAdSource(): String? = null

    override fun getPrice(): BidResult? = null

    override fun getRevenue(): Double = 0.0

    /**
     * Unlike getPrice, which returns null, revenue data is a non-null zero result.
     */
    override fun getRevenueData(): BidResult = BidResult(0.0)

    override fun getDuration(): Long = 0L

    override fun getLoadDelay(): Long = 0L

    /**
     * Returns the same mutable bundle on each call, so additions made by callers stay on this
     * record and take part in equality.
     */
    override fun getExtraParams(): Bundle = extraParams

    override fun addAnalyticsParams(event: AnalyticsEvent.Builder) {
        with(event) {
            // The creative id goes through the analyticsCreativeId extension rather than the raw
            // field.
            param(this@LanviTecImpressionData.analyticsCreativeId(), "creativeId")
            param(analyticsAdType, "ad_type")
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LanviTecImpressionData) return false
        if (analyticsAdType != other.analyticsAdType) return false
        if (creativeId != other.creativeId) return false
        if (extraParams != other.extraParams) return false
        return true
    }

    override fun hashCode(): Int {
        var result = analyticsAdType.hashCode()
        result = 31 * result + (creativeId?.hashCode() ?: 0)
        result = 31 * result + extraParams.hashCode()
        return result
    }

    override fun toString(): String {
        return "LanviTecImpressionData(" +
                "analyticsAdType=$analyticsAdType, " +
                "creativeId=$creativeId, " +
                "extraParams=$extraParams" +
                ")"
    }
}
