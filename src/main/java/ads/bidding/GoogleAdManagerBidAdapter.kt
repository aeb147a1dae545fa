/*
 * Adapts a Google Ad Manager bidder to the shared BidAdapter contract. The subclass supplies the
 * bid type and settings, and this class derives the network tag, enabled flag, SDK readiness and
 * price-floor map from them.
 */
package ads.bidding

import admanager.AdManagerWrapper
import googleadmanager.bid.GoogleAdManagerBidConfig
import bidadapter.BidAdapter
import com.lorrafen.ads.AdNetwork
import app.ads.mediation.BidType
import pricefloor.BidResult
import java.util.SortedMap

abstract class GoogleAdManagerBidAdapter(
    val config: AdManagerWrapper
) : BidAdapter<String>() {

    final override val adNetwork: AdNetwork
        get() = when (getBidType()) {
            BidType.PRE_BID -> AdNetwork.GoogleAdManagerPreBid
            BidType.POST_BID -> AdNetwork.GoogleAdManagerPostBid
        }

    abstract override fun getSettings(): GoogleAdManagerBidConfig

    final override fun isEnabled(): Boolean = getSettings().isEnabled()

    final override fun isSdkInitialized(): Boolean = config.isInitialized()

    final override fun getPriceFloors(): SortedMap<BidResult, String> {
        val config = getSettings()
        return config.adUnitIds
    }
}
