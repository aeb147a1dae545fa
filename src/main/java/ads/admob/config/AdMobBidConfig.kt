/*
 * Extends BidConfig for AdMob, requiring ad unit ids in a SortedMap keyed by BidResult, plus a
 * dynamic unit id and its flag.
 */
package ads.admob.config

import adunit.BidResult
import amazon.AmazonAdmobConfig
import bidding.BidConfig
import java.util.SortedMap

interface AdMobBidConfig : BidConfig {
    override val adUnitIds: SortedMap<BidResult, String>
    override val amazonAdmobConfig: AmazonAdmobConfig
    val dynamicAdUnitId: String
    val isDynamicEnabled: Boolean
}
