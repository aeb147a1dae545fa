/*
 * Exposes an AdMob source as a standard network that picks from a fixed, sorted table of bid
 * results to ad unit ids taken from the config.
 */
package admob

import ads.admob.config.AdMobBidConfig
import ads.admob.AdMobSource
import bidding.BidResult
import com.lorrafen.ads.AdNetwork
import app.ads.mediation.BidType
import networks.StandardNetwork

import java.util.SortedMap

internal abstract class AdMobStandardNetwork(
    private val wrapper: AdMobSource
) : StandardNetwork<String>() {

    abstract override val config: AdMobBidConfig

    override val adNetwork: AdNetwork
        get() = when (bidType) {
            BidType.PRE_BID -> AdNetwork.AdMobPreBid
            BidType.POST_BID -> AdNetwork.AdMobPostBid
        }

    /**
     * Enabled only with the dynamic switch off, so for one config this and the bid network are
     * never both enabled.
     */
    override val isEnabled: Boolean
        get() = config.isEnabled && !config.isDynamicEnabled

    override val isWrapperInitialized: Boolean
        get() = wrapper.isInitialized

    /**
     * Read through to the config on each access, so config changes show up without rebuilding.
     */
    override val networkItemMap: SortedMap<BidResult, String>
        get() = config.adUnitIds

}
