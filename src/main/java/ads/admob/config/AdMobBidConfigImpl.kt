/*
 * Holds AdMob bid settings with no defaults, so every field, including the dynamic unit id and
 * flag, is passed in; auction() returns the given config.
 */
package ads.admob.config

import adunit.BidResult
import amazon.AmazonAdmobConfig
import bidding.AuctionConfig
import java.util.TreeMap

internal data class AdMobBidConfigImpl(
    override val isEnabled: Boolean,
    override val isDynamicEnabled: Boolean,
    override val adUnitIds: TreeMap<BidResult, String>,
    override val dynamicAdUnitId: String,
    val auctionConfig: AuctionConfig,
    override val amazonAdmobConfig: AmazonAdmobConfig
) : AdMobBidConfig {

    override fun auction() = auctionConfig

}
