/*
 * Immutable holder for the Applovin settings: a network-wide isEnabled flag plus the six bid
 * configs, with adNetwork and isEnabledFor taken from the interface defaults.
 */
package ads.applovin.config

import applovin.ApplovinBidConfig

data class ApplovinConfigImpl(
    override val isEnabled: Boolean,
    override val preBidBannerConfig: ApplovinBidConfig,
    override val preBidInterstitialConfig: ApplovinBidConfig,
    override val preBidRewardedConfig: ApplovinBidConfig,
    override val postBidBannerConfig: ApplovinBidConfig,
    override val postBidInterstitialConfig: ApplovinBidConfig,
    override val postBidRewardedConfig: ApplovinBidConfig
) : ApplovinConfig
