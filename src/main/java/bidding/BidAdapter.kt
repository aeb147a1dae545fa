package bidding

import adunit.AdUnitConfig
import app.ads.mediation.BidType
import app.auction.AdInstance
import bid.BidResult
import callback.BidCallback
import com.lorrafen.ads.AdNetwork

/** What a bid callback is told of the adapter that asked for a bid. */
interface AdapterInfo {
    val adNetwork: AdNetwork
    val adType: BidType
    val priority: Int
}

/** One network's bid adapter in an auction: asked for an ad at a price, it loads one or gives an error. */
interface BidAdapter<ParamsT : BidParams, out AdT : AdInstance> : AdapterInfo {
    val isAuctionSupported: Boolean
    val bidConfig: AdUnitConfig?
    val isEnabled: Boolean
    val floorPrice: Double

    /** The bid the adapter's config holds for [price], if any. */
    fun getBid(price: Double): BidResult?

    suspend fun load(
        price: Double,
        params: ParamsT,
        bidResultCallback: BidCallback,
        useFloor: Boolean,
        previousFilled: BidResult?,
        adUnitListener: AdUnitConfig.Listener,
        floorPrice: Double?
    ): AdResult<AdT>
}

/** A request's inputs; [minPrice] is the lowest price an ad may have. */
interface BidParams {
    val minPrice: Double
}
