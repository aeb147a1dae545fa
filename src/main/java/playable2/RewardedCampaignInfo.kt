/*
 * Sealed marker adding no members beyond the base campaign properties.
 */
package playable2

sealed interface RewardedCampaignInfo : CampaignInfo
