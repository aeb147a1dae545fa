/*
 * Read-only view of an auction: its current bid, load-state events, and a shared stream of result
 * bids.
 */
package app.auction

import ads.analytics.AdLoadStateInfo
import impression.Bid
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow

internal interface AuctionState {

    val currentAd: Bid?

    val events: Flow<AdLoadStateInfo>

    val results: SharedFlow<Bid>
}
