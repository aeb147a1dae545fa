/*
 * AttemptState gathers one adapter's bid request while its auction runs, and toResult freezes it
 * into an immutable AttemptResult. AuctionBidAttempt.Pending collects those results during the
 * auction, and AuctionBidAttempt holds the final list. On the way, the pound mode becomes its
 * string form and the issue becomes its enum name.
 */
package attemptinfo

import adunit.AdUnitConfig
import app.ads.mediation.BidType
import bidding.PartnerItem
import com.lorrafen.ads.AdType
import impression.ImpressionId

/** One adapter's bid request in an auction as reported: asked prices, timing, the bid and its issue. */
data class AttemptResult(
    val network: String, val placementId: String?, val priority: Int, val adapterFloor: Double, val poundMode: String,
    val poundStep: Double?, val previousPrice: Double?, val price: Double, val start: Long, val elapsedMs: Long,
    val bidPrice: Double?, val bidValue: Double?, val bidCode: Double?, val reused: Int, val filled: Boolean,
    val issue: String?, val failureCode: String?, val adSource: String?
) {
    /** The attempt while its auction runs. */
    class AttemptState(
        var networkName: String, private val adapterFloor: Double, val priority: Int,
        private val poundMode: AdUnitConfig.Listener, private val poundStep: Double?, private val previousPrice: Double?,
        private val price: Double
    ) {
        /**
         * The timing, bid and outcome fields start at zero, null or false and are filled in as the
         * attempt runs. toResult copies whatever they hold when it is called.
         */
        var startMs = 0L
        var elapsedMs = 0L
        var placementId: String? = null
        var bidPrice: Double? = null
        var bidValue: Double? = null
        var bidCode: Double? = null
        var loaded = false
        var finished = false
        var filled = false
        /**
         * Appears as reused in the result.
         */
        var reusedCount = 0
        var issue: PartnerItem? = null
        var failureCode: String? = null
        var adSource: String? = null

        /**
         * loaded and finished are not copied. issue becomes its name, or null when none was set.
         */
        fun toResult() = AttemptResult(networkName, placementId, priority, adapterFloor, poundMode.toString(), poundStep,
            previousPrice, price, startMs, elapsedMs, bidPrice, bidValue, bidCode, reusedCount, filled, issue?.name,
            failureCode, adSource)
    }
}

/** A finished auction's attempts. */
data class AuctionBidAttempt(
    val config: BidType, val placement: AdType, val impressionId: ImpressionId, val startTime: Long,
    val listAttempts: List<AttemptResult>
) {
    /** An auction under way, gathering its attempts. */
    class Pending(val config: BidType, val placement: AdType, val impressionId: ImpressionId, val startTime: Long) {
        val attempts = mutableListOf<AttemptResult>()
    }
}
