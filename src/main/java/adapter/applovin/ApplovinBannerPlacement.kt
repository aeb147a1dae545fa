/*
 * Returns the pre-bid or post-bid banner config for its bid type, read from the provider's current
 * config on every access rather than kept.
 */
package adapter.applovin

import app.ads.mediation.BidType
import ads.applovin.BasePlacement
import applovin.ApplovinBidConfig
import ads.max.CoroutineScopeProvider

internal class ApplovinBannerPlacement(
    provider: CoroutineScopeProvider,
    bidType: BidType,
) : BasePlacement(provider, bidType) {

    override val bannerConfig: ApplovinBidConfig
        get() {
            val config = provider.get().config
            return when (bidType) {
                BidType.PRE_BID -> config.preBidBannerConfig
                BidType.POST_BID -> config.postBidBannerConfig
            }
        }
}
