/*
 * Binds the base prebid-versus-mediator auction to InterstitialAd2 ads and adds no behavior.
 */
package app.auction

import bidding.Limits
import interstitial.InterstitialAd2
import logging.Logger2

internal class InterstitialAuction(
    configProvider: () -> Limits,
    logger: Logger2
) : AbstractAuction<InterstitialAd2>(
    configProvider = configProvider,
    logger = logger
)
