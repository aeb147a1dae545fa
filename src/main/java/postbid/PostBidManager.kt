/*
 * stopAuction's result is nullable while runAuction's is not; runAuction suspends, and the state
 * checks and stopAuction do not.
 */
package postbid

import ads.banner.BannerAd
import auction.AuctionResult
import bid.BidResult

/**
 * Runs a load cycle's post-bid auction above a floor (none: no floor). Stopping a running auction gives its best
 * ad so far; forced, the auction ends without a winner being taken.
 */
interface PostBidManager {
    fun isReady(): Boolean
    fun isAuctionRunning(): Boolean
    fun stopAuction(force: Boolean, interruptPostBid: Boolean): AuctionResult<BannerAd>?
    suspend fun runAuction(floor: BidResult?, endOfCycle: Boolean, params: PostBidParams): AuctionResult<BannerAd>
}
