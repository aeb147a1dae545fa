/*
 * Bid strategy fixed to the post-bid phase, which picks the Ad Manager bid config from the
 * strategy config's bid sources.
 */
package ads.admanager.banner

import ads.strategy.BaseBidStrategy
import ads.strategy.config.BidStrategyConfig
import app.ads.mediation.BidType
import googleadmanager.bid.GoogleAdManagerBidConfig

class PostBidStrategy(
    config: BidStrategyConfig,
) : BaseBidStrategy<GoogleAdManagerBidConfig>(config) {

    override val bidType: BidType = BidType.POST_BID

    override fun selectAdSource(): GoogleAdManagerBidConfig {
        val bidSource = config.bidConfigs()
        // The class is final and bidType is always POST_BID, so only postBidConfig is returned;
        // the PRE_BID branch keeps the when exhaustive.
        return when (bidType) {
            BidType.PRE_BID -> bidSource.preBidConfig()
            BidType.POST_BID -> bidSource.postBidConfig()
        }
    }

}
