/*
 * Derives a BidMachine provider's network, config and state from the initializer and from
 * placementRequest. It also converts BidMachine errors into partner items.
 */
package bidmachinecommon

import adunit.AdUnitConfig
import app.ads.mediation.BidType
import bid.BidResult
import bidding.BidProvider
import bidding.PartnerItem
import bidmachine.BidMachineInitializer
import io.bidmachine.BidMachine
import io.bidmachine.utils.BMError

/** BidMachine's side of a bid adapter for one bid format: the network's config for it ([placementRequest]). */
abstract class AdProviderBase(private val settings: BidMachineInitializer) : BidProvider {
    abstract val adFormat: BidType

    abstract fun placementRequest(): AdUnitConfig

    override val adNetwork get() = settings.adNetwork
    override val adType get() = adFormat
    /**
     * placementRequest is called again on each access here, in isEnabled and in findBid.
     */
    override val config get() = placementRequest()
    /**
     * True only when both the network's config and this format's config are enabled.
     */
    override val isEnabled get() = settings.config.isEnabled && placementRequest().isEnabled
    override val isInitialized get() = BidMachine.isInitialized()

    /**
     * Picks the ad unit with the highest bid at or below the price. With bids 0.5, 1.0 and 2.0,
     * price 1.5 gives 1.0 and price 0.4 gives null.
     */
    override fun findBid(price: Double): Pair<BidResult, Any>? =
        placementRequest().adUnits.entries.filter { it.key.price <= price }.maxByOrNull { it.key.price }
            ?.let { it.key to it.value }
}

/** Why a BidMachine load failed, as the auction names it. */
fun BMError.toPartnerItem(): PartnerItem = when (code) {
    BMError.NO_FILL.code -> PartnerItem.NO_FILL
    else -> PartnerItem.ISSUE_FAILED_TO_LOAD
}
