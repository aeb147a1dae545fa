/*
 * Collects, for one ad type and impression, the bidding request results in the order addBidding
 * receives them.
 */
package app.bidding

import com.lorrafen.ads.AdType
import impression.ImpressionId

data class BiddingAttemptDataImpl(

    val adType: AdType,

    val impressionId: ImpressionId,

    val bidding: MutableList<BiddingRequestResultDataImpl> = mutableListOf()
) {

    fun addBidding(request: BiddingRequestResultDataImpl) {
        bidding.add(request)
    }
}
