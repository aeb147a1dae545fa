/*
 * Holds a fixed BidMachine configuration: an enabled flag and six ad unit configs passed in, plus
 * a seller id that is the same constant for every instance. It implements equals, hashCode and
 * toString by hand over these fields, so instances compare and print by value.
 */
package app.bidmachine

import adunit.AdUnitConfig

/**
 * All six config parameters share the type AdUnitConfig, so passing them by position in the wrong
 * order still compiles. Named arguments avoid that. Note that the pre-bid group comes before the
 * post-bid group.
 */
internal class BidMachineConfigImpl(
    isEnabled: Boolean,
    preBidBannerConfig: AdUnitConfig,
    preBidInterstitialConfig: AdUnitConfig,
    preBidRewardedConfig: AdUnitConfig,
    postBidBannerConfig: AdUnitConfig,
    postBidInterstitialConfig: AdUnitConfig,
    postBidRewardedConfig: AdUnitConfig
) : BidMachineConfig {

    override val isEnabled: Boolean = isEnabled

    /**
     * A getter rather than a constructor value, so it can't vary between instances.
     */
    override val sellerId: String
        get() = "33"

    override val preBidBannerConfig: AdUnitConfig = preBidBannerConfig

    override val preBidInterstitialConfig: AdUnitConfig = preBidInterstitialConfig

    override val preBidRewardedConfig: AdUnitConfig = preBidRewardedConfig

    override val postBidBannerConfig: AdUnitConfig = postBidBannerConfig

    override val postBidInterstitialConfig: AdUnitConfig = postBidInterstitialConfig

    override val postBidRewardedConfig: AdUnitConfig = postBidRewardedConfig

    /**
     * sellerId is left out because it is the same constant on every instance. Any field added
     * later must be compared here and hashed below, or equal objects could hash differently.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BidMachineConfigImpl) return false

        if (isEnabled != other.isEnabled) return false
        if (preBidBannerConfig != other.preBidBannerConfig) return false
        if (preBidInterstitialConfig != other.preBidInterstitialConfig) return false
        if (preBidRewardedConfig != other.preBidRewardedConfig) return false
        if (postBidBannerConfig != other.postBidBannerConfig) return false
        if (postBidInterstitialConfig != other.postBidInterstitialConfig) return false
        if (postBidRewardedConfig != other.postBidRewardedConfig) return false

        return true
    }

    /**
     * Uses the usual 31-multiplier fold, in the same field order as toString. sellerId is hashed,
     * but as a constant it adds the same amount to every instance, so equal objects still get
     * equal hashes.
     */
    override fun hashCode(): Int {
        var result = isEnabled.hashCode()
        result = 31 * result + sellerId.hashCode()
        result = 31 * result + preBidBannerConfig.hashCode()
        result = 31 * result + preBidInterstitialConfig.hashCode()
        result = 31 * result + preBidRewardedConfig.hashCode()
        result = 31 * result + postBidBannerConfig.hashCode()
        result = 31 * result + postBidInterstitialConfig.hashCode()
        result = 31 * result + postBidRewardedConfig.hashCode()
        return result
    }

    override fun toString(): String {
        return "BidMachineConfigImpl(" +
                "isEnabled=$isEnabled, " +
                "sellerId=$sellerId, " +
                "preBidBannerConfig=$preBidBannerConfig, " +
                "preBidInterstitialConfig=$preBidInterstitialConfig, " +
                "preBidRewardedConfig=$preBidRewardedConfig, " +
                "postBidBannerConfig=$postBidBannerConfig, " +
                "postBidInterstitialConfig=$postBidInterstitialConfig, " +
                "postBidRewardedConfig=$postBidRewardedConfig)"
    }

}
