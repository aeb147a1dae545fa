/*
 * Contract for one banner load cycle: setters for placement and bid request id, load and show
 * calls that return whether they went ahead, state queries, hiding, floor updates, and
 * interruption of the mediator or post-bid stage.
 */
package app.banner

import ads.banner.BannerAd
import bid.BidInfo
import bid.BidResult
import config.BannerConfig
import kotlinx.coroutines.flow.SharedFlow

/** One banner load cycle: loads a banner (mediator, then post-bid), holds it and shows it. */
interface AdCycle {
    /** The cycle's load states. */
    val stateFlow: SharedFlow<Any>

    /** The bid of the banner on screen; null while none shows. */
    val bidInfo: BidInfo?

    fun setPlacement(placement: BannerConfig)
    fun setBidRequestId(bidRequestId: String)
    fun isMediatorDone(): Boolean
    fun isLoading(): Boolean
    fun getBanner(): BannerAd?
    fun hide()
    fun canShow(): Boolean
    fun load(floorId: String?): Boolean
    fun show(): Boolean
    fun onFloorChanged(floor: BidResult?)
    fun interruptLoad(force: Boolean, interruptPostBid: Boolean)
}
