/*
 * Binds the base prebid-versus-mediator auction to RewardedAd2 ads and adds no behavior.
 */
package app.auction

import ads.rewarded2.RewardedAd2
import bidding.Limits
import logging.Logger2

internal class BannerAuction(
    configProvider: () -> Limits,
    logger: Logger2
) : AbstractAuction<RewardedAd2>(
    configProvider = configProvider,
    logger = logger
)
