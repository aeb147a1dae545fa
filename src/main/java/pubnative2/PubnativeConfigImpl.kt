/*
 * Immutable PubnativeConfig holding the enable flag, app token and four bid configs; the network
 * id and enable check come from the interface defaults.
 */
package pubnative2

import pubnative.PubnativeBidConfig

data class PubnativeConfigImpl(
    override val isEnabled: Boolean,
    override val appToken: String,
    override val preBidBannerConfig: PubnativeBidConfig,
    override val preBidInterstitialConfig: PubnativeBidConfig,
    override val postBidBannerConfig: PubnativeBidConfig,
    override val postBidInterstitialConfig: PubnativeBidConfig,
) : PubnativeConfig
