/*
 * Exposes an AdMob source as a bid network that requests the config's single dynamic ad unit and
 * reports the AdMob pre-bid or post-bid network to match the inherited bid type.
 */
package admob

import ads.admob.config.AdMobBidConfig
import ads.admob.AdMobSource
import com.lorrafen.ads.AdNetwork
import app.ads.mediation.BidType
import networks.BidNetwork

internal abstract class AdMobBidNetwork(
    private val wrapper: AdMobSource
) : BidNetwork<String>() {

    abstract override val config: AdMobBidConfig

    override val adNetwork: AdNetwork
        get() = when (bidType) {
            BidType.PRE_BID -> AdNetwork.AdMobPreBid
            BidType.POST_BID -> AdNetwork.AdMobPostBid
        }

    /**
     * Needs the dynamic switch on as well, the opposite of the standard network's rule.
     */
    override val isEnabled: Boolean
        get() = config.isEnabled && config.isDynamicEnabled

    override val isWrapperInitialized: Boolean
        get() = wrapper.isInitialized

    override val adUnitId: String
        get() = config.dynamicAdUnitId

}
