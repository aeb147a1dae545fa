/*
 * Interstitial wrapper forwarding every playable member to its one wrapped campaign.
 */
package playable2

data class InterstitialPlayableCampaignInfo(
    val playableCampaignInfo: PlayableCampaignInfoImpl,
) : InterstitialCampaignInfo, PlayableCampaignInfo by playableCampaignInfo
