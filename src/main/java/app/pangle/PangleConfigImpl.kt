/*
 * An immutable holder for every value AdNetworkConfig needs, so equality, copy and toString cover
 * all eight fields. isEnabled overrides a property inherited through that interface.
 */
package app.pangle

import adslots.AdSlotConfig

data class PangleConfigImpl(
    override val isEnabled: Boolean,
    override val appId: String,
    override val preBidBannerConfig: AdSlotConfig,
    override val preBidInterstitialConfig: AdSlotConfig,
    override val preBidRewardedConfig: AdSlotConfig,
    override val postBidBannerConfig: AdSlotConfig,
    override val postBidInterstitialConfig: AdSlotConfig,
    override val postBidRewardedConfig: AdSlotConfig
) : AdNetworkConfig
