package ads.bid.cache

import app.auction.AdInstance
import bidding.Auction
import bidding.AdResult as BidEvent
import bidding.BidParams
import com.lorrafen.ads.AdNetwork
import impression.ImpressionId
import kotlinx.coroutines.flow.Flow
import settings.BidConfig as BidAdapterLoader
import bid.BidResult

/**
 * Auction bidder that will conduct auction among multiple adapters
 */
internal interface AuctionBidder<AdT : AdInstance, ParamsT : BidParams> : Auction {

    /**
     * Loads bids from the adapters and emits them as [BidEvent]s.
     */
    fun loadAds(
        adapterLoader: BidAdapterLoader,
        impressionId: ImpressionId,
        config: PostBidManager<*, *>,
        bidResult: BidResult?,
        isOnlyWinner: Boolean,
        params: ParamsT,
        timeoutMillis: Long,
        isReuseEnabled: Boolean,
    ): Flow<BidEvent<AdT>>

    /**
     * Enables or disables the bidder.
     */
    fun setEnabled(enabled: Boolean)

    /**
     * Reports a win to the given network.
     */
    fun reportWin(network: AdNetwork)
}
