/*
 * Carries AdMob bid settings for banner or native ads, adding a template, a smart flag and the
 * auction config that auction() returns.
 */
package ads.admob.config

import adunit.BidResult
import amazon.AmazonAdmobConfig
import bidding.AuctionConfig
import java.util.TreeMap
import templates.AdTemplate

internal data class AdMobBidBannerNativeConfigImpl(
    override val adUnitIds: TreeMap<BidResult, String>,
    override val dynamicAdUnitId: String = "",
    override val isEnabled: Boolean,
    override val isDynamicEnabled: Boolean = false,
    val auctionConfig: AuctionConfig,
    val template: AdTemplate,
    val isSmart: Boolean,
    override val amazonAdmobConfig: AmazonAdmobConfig
) : AdMobBidConfig {

    override fun auction(): AuctionConfig = auctionConfig

}
