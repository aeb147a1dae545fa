/*
 * Defines the contract through which the bid loader reuses per-adapter bid flows across auctions.
 * The loader resets it when bidding is enabled, passes it the current price, asks it for an
 * existing flow and hands it new flows to wrap.
 */
package ads.bid.cache

import app.auction.AdInstance
import bidding.BidParams as AdapterParams
import bidding.BidAdapter
import bidding.AdResult as BidResult
import bidding.Auction as Toggleable
import com.lorrafen.ads.AdNetwork
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.Flow as v_2
import bid.BidResult as Price
import settings.PoundConfig
import attempt.AttemptTracker as BidListener

internal interface BidAdapterHost<AdT : AdInstance, ParamsT : AdapterParams> : Toggleable {

    fun reportWin(adNetwork: AdNetwork)

    fun reset()

    fun onPriceResolved(price: Price?, listenerProvider: () -> BidListener)

    /**
     * A null result makes the loader build a new load flow for that adapter.
     */
    fun findFlow(adapter: BidAdapter<ParamsT, AdT>): Flow<BidResult<AdT>>?

    fun createFlow(
        adapter: BidAdapter<ParamsT, AdT>,
        timeoutMs: Long,
        flow: Flow<BidResult<AdT>>,
        price: Price?,
        stepType: PoundConfig.StepType
    ): v_2<BidResult<AdT>>
}
