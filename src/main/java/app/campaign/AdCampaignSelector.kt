/*
 * Applies the weighted selection filter to interval campaigns from a source.
 */
package app.campaign

import playable2.IntervalCampaignInfo
import provider.CampaignSource

class AdCampaignSelector(source: CampaignSource<IntervalCampaignInfo>) :
    WeightedCampaignSelector<IntervalCampaignInfo>(source)
