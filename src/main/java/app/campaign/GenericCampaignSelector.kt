/*
 * Applies the weighted selection filter to rewarded campaigns from a source.
 */
package app.campaign

import playable2.RewardedCampaignInfo
import provider.CampaignSource

class GenericCampaignSelector(source: CampaignSource<RewardedCampaignInfo>) :
    WeightedCampaignSelector<RewardedCampaignInfo>(source)
