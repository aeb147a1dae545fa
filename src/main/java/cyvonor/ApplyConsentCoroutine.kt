/*
 * Turns one auction attempt into a single analytics event. The event holds the impression id's
 * parameters, the placement, the bid type, the tag and the attempt list as JSON, and is then
 * handed to the consumer.
 */
package cyvonor

import analytics2.EventConsumer
import app.ads.mediation.BidType
import attemptinfo.AuctionBidAttempt
import com.google.gson.Gson
import com.lorrafen.analytics.event.AnalyticsEvent

/** Sends a finished auction's attempts as one analytics event, the attempts as JSON in "auction". */
internal class ApplyConsentCoroutine(private val bidType: BidType, private val analytics: EventConsumer, private val tag: String?) {
    fun report(attempt: AuctionBidAttempt) {
        val builder = AnalyticsEvent.Builder("ad_attempt_auction", false, false)
        // The impression id writes its own parameters first.
        attempt.impressionId.onEvent(builder)
        builder.addParam(attempt.placement, "ad_type")
        builder.addParam(bidType.label, "bid_type")
        builder.addParam(tag, "tag")
        // A fresh Gson per report serialises the whole attempt list into one string parameter.
        builder.addParam(Gson().toJson(attempt.listAttempts), "auction")
        analytics.onEvent(builder.build())
    }
}
