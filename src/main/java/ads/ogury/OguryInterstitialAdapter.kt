/*
 * Chooses the interstitial bid configuration from the initializer by the adapter's bid type. The
 * when is exhaustive, so each new BidType value needs its own branch here.
 */
package ads.ogury

import app.ads.mediation.BidType
import ogury.OguryInitializer
import ogurybase.OguryBaseAdapter
import ogury2.OguryBidConfig

internal class OguryInterstitialAdapter(
    override val adType: BidType,
    initializer: OguryInitializer
) : OguryBaseAdapter(initializer) {

    override fun createLoader(): OguryBidConfig {
        val config = initializer.config
        return when (adType) {
            BidType.PreBid -> config.preBidInterstitialConfig
            BidType.PostBid -> config.postBidInterstitialConfig
        }
    }
}
