/*
 * Applies the weighted selection filter to interstitial campaigns taken from a source.
 */
package app.campaign

import playable2.InterstitialCampaignInfo
import provider.CampaignSource

class ProviderCampaignSelector(source: CampaignSource<InterstitialCampaignInfo>) :
    WeightedCampaignSelector<InterstitialCampaignInfo>(source)
