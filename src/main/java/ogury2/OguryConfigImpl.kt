/*
 * Supplies the Ogury configuration as constructor values, inheriting adNetwork and the per-type
 * enabled lookup from OguryConfig.
 */
package ogury2

internal data class OguryConfigImpl(
    override val isEnabled: Boolean,
    override val assetKey: String,
    override val preBidBannerConfig: OguryBidConfig,
    override val preBidInterstitialConfig: OguryBidConfig,
    override val preBidRewardedConfig: OguryBidConfig,
    override val postBidBannerConfig: OguryBidConfig,
    override val postBidInterstitialConfig: OguryBidConfig,
    override val postBidRewardedConfig: OguryBidConfig,
) : OguryConfig {

}
