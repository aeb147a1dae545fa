/*
 * Passes an interval campaign only while its impression count stays below campaign.count (count 3
 * passes at 0, 1 and 2 impressions); other campaigns always pass.
 */
package app.campaign.filter

import lanvitec.event.AdEventTracker
import playable2.CampaignInfo
import playable2.IntervalCampaignInfo

internal class CountLimitFilter(
    private val impressionCounter: AdEventTracker,
) : CampaignFilter {
    override fun matches(campaign: CampaignInfo): Boolean {
        return if (campaign is IntervalCampaignInfo) {
            impressionCounter.getImpressionCount(campaign.id) < campaign.count
        } else {
            true
        }
    }
}
