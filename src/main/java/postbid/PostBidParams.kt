package postbid

import impression.ImpressionId
import results.PostBidResults

/** One post-bid auction's request: the cycle's impression, the share of the auction to run, the bid request's id. */
class PostBidParams(
    val impressionId: ImpressionId,
    val auctionPercentage: Int,
    val bidRequestId: String,
    val results: PostBidResults
)
