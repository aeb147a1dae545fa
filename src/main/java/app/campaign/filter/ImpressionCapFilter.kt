/*
 * Rejects a cacheable campaign when the session store's skip threshold is enabled and the session
 * manager's count for that campaign has reached the threshold value (value 2: rejected at count
 * 2); other campaigns pass.
 */
package app.campaign.filter

import app.core.SessionComponents
import playable2.CacheableCampaignInfo
import playable2.CampaignInfo

internal class ImpressionCapFilter(
    private val dependencies: SessionComponents,
) : CampaignFilter {
    override fun matches(campaign: CampaignInfo): Boolean {
        return if (campaign is CacheableCampaignInfo) {
            val cap = dependencies.sessionStore.skipThreshold
            if (cap.enabled && dependencies.sessionManager.countForCampaign(campaign.id) >= cap.value) {
                return false
            }
            true
        } else {
            true
        }
    }
}
