/*
 * Chooses which BidMachine placement config to request, based on the position of the ad format in
 * its enum.
 */
package bidmachine.ads

import bidmachinecommon.AdProviderBase
import bidmachine.BidMachineInitializer
import app.ads.mediation.BidType
import adunit.AdUnitConfig as PlacementRequest

/**
 * BidMachine config.
 */
class BidMachineNetworkConfig(
    override val adFormat: BidType,
    val settings: BidMachineInitializer
) : AdProviderBase(settings) {

    override fun placementRequest(): PlacementRequest =
        settings.config.run {
            // Ordinal 0 takes the pre-bid interstitial config and ordinal 1 the post-bid one. Any
            // other format throws NoWhenBranchMatchedException.
            when (adFormat.ordinal) {
                0 -> preBidInterstitialConfig
                1 -> postBidInterstitialConfig
                else -> throw NoWhenBranchMatchedException()
            }
        }
}
