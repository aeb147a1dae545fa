/*
 * Holds fixed rewarded settings behind getters, defaulting to mediator on and post-bid, reuse and
 * offline shows off; prebidConfig and showDelayConfig build new objects from its fields on each
 * call.
 */
package adsconfig

import ads.delay.ShowDelayConfig

/**
 * The rewarded controller's settings: which load stages run (the mediator; prebid and post-bid have
 * no config here), placements turned off, shows without network, mediator ad reuse, the prebid price
 * step and the first-show delay.
 */
internal class RewardedConfig(
    val offlineShowEnabled: Boolean = false,
    private val mediatorEnabled: Boolean = true,
    private val postBidEnabled: Boolean = false,
    private val reuseEnabled: Boolean = false,
    private val disabledPlacements: Set<String> = emptySet(),
    private val priceStepPercent: Int = 0,
    val initDelaySec: Int? = null,
) {
    class PrebidConfig(val priceStepPercent: Int)

    fun isMediatorEnabled(): Boolean = mediatorEnabled

    fun isPostBidEnabled(): Boolean = postBidEnabled

    fun isReuseEnabled(): Boolean = reuseEnabled

    /**
     * With the default empty set, every placement counts as enabled.
     */
    fun isPlacementEnabled(placement: String): Boolean = placement !in disabledPlacements

    fun prebidConfig(): PrebidConfig = PrebidConfig(priceStepPercent)

    /**
     * Only the rewarded first-delay field is set; a null initDelaySec is passed on as null.
     */
    fun showDelayConfig(): ShowDelayConfig = ShowDelayConfig.ConfigUpdate(rewardedFirstInitDelaySec = initDelaySec)
}
