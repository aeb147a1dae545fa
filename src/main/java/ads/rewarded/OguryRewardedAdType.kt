/*
 * Ties an Ogury rewarded ad type to one bid type and reads the matching rewarded bid config from
 * the initializer's config each time it is accessed.
 */
package ads.rewarded

import app.ads.mediation.BidType
import ogury.OguryInitializer
import ogury2.OguryBidConfig
import oguryprovider.OguryAdType

internal class OguryRewardedAdType(
    private val type: BidType,
    initializer: OguryInitializer
) : OguryAdType(initializer) {

    override val bidType: BidType
        get() = type

    override val bidConfig: OguryBidConfig
        get() = initializer.config.run {
            // This when is used as an expression, so it must cover every BidType value.
            when (type) {
                BidType.PRE_BID -> preBidRewardedConfig
                BidType.POST_BID -> postBidRewardedConfig
            }
        }
}
