/*
 * Shared base for InMobi bid adapters. Subclasses supply the InMobiConfig, and this class derives
 * the enabled state and price floor map from it. It picks the pre-bid or post-bid network from
 * bidType and defers the initialization check to the SDK wrapper. Final overrides keep subclasses
 * from changing any of these.
 */
package adapter.inmobi

import app.ads.mediation.BidType
import app.sdk.inmobi.InMobiNetwork
import ads.inmobi.config.InMobiConfig
import bidding.adapter.BaseBidAdapter
import bidding.price.BidResult
import com.lorrafen.ads.AdNetwork
import java.util.SortedMap

/**
 * Base for In-Mobi bidding adapters.
 */

abstract class InMobiBidAdapter(
    val sdk: InMobiNetwork,
) : BaseBidAdapter<Long>() {

    abstract override val config: InMobiConfig

    final override val adNetwork: AdNetwork
        get() =
            when (bidType) {
                BidType.PRE_BID -> AdNetwork.InMobiPreBid
                BidType.POST_BID -> AdNetwork.InMobiPostBid
            }

    final override val isEnabled: Boolean
        get() = config.isEnabled

    final override val priceFloorMap: SortedMap<BidResult, Long>
        get() = config.priceFloorMap

    final override fun isInitialized(): Boolean {
        return sdk.isInitialized()
    }
}
