/*
 * Lets a cacheable campaign pass only when the cache controller holds a state for its id and that
 * state is ready; other campaigns always pass.
 */
package app.campaign.filter

import app.cache.CacheController
import playable2.CacheableCampaignInfo
import playable2.CampaignInfo

internal class CampaignEnabledFilter(
    private val cacheController: CacheController,
) : CampaignFilter {
    override fun matches(campaign: CampaignInfo): Boolean {
        return if (campaign is CacheableCampaignInfo) {
            val cache = cacheController.events.campaignStates[campaign.id]
            cache != null && cache.ready
        } else {
            true
        }
    }
}
