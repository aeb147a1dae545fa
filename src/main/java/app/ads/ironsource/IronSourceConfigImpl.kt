/*
 * Immutable holder that implements IronSourceNetwork. It has the enabled flag, the app key and six
 * bid configs, one for each format in pre-bid and in post-bid, which the interface's isAdEnabled
 * reads.
 */
package app.ads.ironsource

import ironsource.bidconfig.IronSourceBidConfigImpl

internal data class IronSourceConfigImpl(

    override val isEnabled: Boolean,

    override val appKey: String,

    override val preBidBannerConfig: IronSourceBidConfigImpl,

    override val preBidInterstitialConfig: IronSourceBidConfigImpl,

    override val preBidRewardedConfig: IronSourceBidConfigImpl,

    override val postBidBannerConfig: IronSourceBidConfigImpl,

    override val postBidInterstitialConfig: IronSourceBidConfigImpl,

    override val postBidRewardedConfig: IronSourceBidConfigImpl

) : IronSourceNetwork
