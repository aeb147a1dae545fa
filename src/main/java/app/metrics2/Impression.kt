/*
 * An impression result with its revenue and, optionally, the bid price and raw revenue that
 * ImpressionSaver uses for session history.
 */
package app.metrics2

import bid.BidResult
import com.lorrafen.ads.AdType

internal data class Impression(
    val adType: AdType,
    val revenue: Double,
    val bidPrice: BidResult?,
    val rawRevenue: BidResult?
) : AdResult {
    /**
     * With no bid price known, raw revenue is set to the revenue itself; for example, revenue 0.5
     * gives rawRevenue BidResult(0.5).
     */
    constructor(adType: AdType, revenue: Double) :
            this(
                adType = adType,
                revenue = revenue,
                bidPrice = null,
                rawRevenue = BidResult(revenue)
            )
}
