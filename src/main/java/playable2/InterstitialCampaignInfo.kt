/*
 * Sealed marker with no members; implementers must share this module and package.
 */
package playable2

sealed interface InterstitialCampaignInfo : CampaignInfo
