/*
 * Single-method contract that every campaign filter here implements.
 */
package app.campaign.filter

import playable2.CampaignInfo

internal interface CampaignFilter {
    fun matches(campaign: CampaignInfo): Boolean
}
