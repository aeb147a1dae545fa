/*
 * Routes AdMob ad creation to either a bid network or a standard network, chosen by the config's
 * dynamic switch on every call. Subclasses supply the config and both networks, and each network
 * is built once, on first use.
 */
package admob

import ads.admob.config.AdMobBidConfig
import ads.admob.AdMobNetwork
import bidding.BidResult
import com.lorrafen.ads.AdNetwork
import app.ads.mediation.BidType
import networks.RouterNetwork

internal abstract class AdMobNetworkRouter(
    bidType: BidType,
    private val wrapper: AdMobNetwork
) : RouterNetwork<String>() {

    abstract override val config: AdMobBidConfig

    override val adNetwork: AdNetwork
        get() = when (bidType) {
            BidType.PRE_BID -> AdNetwork.AdMobPreBid
            BidType.POST_BID -> AdNetwork.AdMobPostBid
        }

    /**
     * Ignores the dynamic switch, so the router counts as enabled whichever child ends up chosen.
     */
    override val isEnabled: Boolean
        get() = config.isEnabled

    override val isWrapperInitialized: Boolean
        get() = wrapper.isInitialized

    private val standardNetwork: Lazy<AdMobStandardNetwork> = lazy(::createStandardNetwork)

    private val bidNetwork: Lazy<AdMobBidNetwork> = lazy(::createBidNetwork)

    abstract fun createStandardNetwork(): AdMobStandardNetwork

    abstract fun createBidNetwork(): AdMobBidNetwork

    /**
     * Returns whatever the chosen child yields for the threshold, null included; the other child
     * is not built until the switch selects it.
     */
    override fun createNetwork(cpmThreshold: Double): Pair<BidResult, String>? {
        return if (config.isDynamicEnabled) {
            bidNetwork.value.createNetwork(cpmThreshold)
        } else {
            standardNetwork.value.createNetwork(cpmThreshold)
        }
    }

}
