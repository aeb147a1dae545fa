/*
 * AdapterInfo is the part of an adapter that a bid callback sees. BidAdapter adds auction support,
 * its ad unit config, its enabled state, bid lookup and a suspending load. load takes the asked
 * price, the request params, a callback, whether to use the floor, the previous filled bid, the ad
 * unit listener and an optional floor price. It returns a Success or an Error.
 */
package bidding

import adunit.AdUnitConfig
import app.ads.mediation.BidType
import app.auction.AdInstance
import bid.BidResult
import callback.BidCallback
import com.lorrafen.ads.AdNetwork
import settings.PoundConfig

/** What a bid callback is told of the adapter that asked for a bid. */
interface AdapterInfo {
    val adNetwork: AdNetwork
    val adType: BidType
    val priority: Int
    val floorPrice: Double
}

/** One network's bid adapter in an auction: asked for an ad at a price, it loads one or gives an error. */
interface BidAdapter<ParamsT : BidParams, out AdT : AdInstance> : AdapterInfo {
    val isAuctionSupported: Boolean
    val bidConfig: AdUnitConfig?
    val isEnabled: Boolean

    /** Pound stepping and its config, off unless an adapter turns it on; no adapter does. */
    fun isPoundEnabled() = false
    /**
     * Null, matching isPoundEnabled's default of false.
     */
    fun poundConfig(): PoundConfig? = null

    /** The raise of a stepped bid with no percent step. */
    fun defaultPriceStep() = 0.0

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
