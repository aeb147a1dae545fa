/*
 * A single-method interface, so the campaign provider can pass a lambda as the check.
 */
package provider

import playable2.CampaignInfo

/**
 * Says whether a campaign read from the config can be used.
 */
fun interface CampaignSource<CampaignType : CampaignInfo> {
    fun isValid(campaign: CampaignType): Boolean
}
