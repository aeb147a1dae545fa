/*
 * Chooses between a prebid rewarded ad and the mediator's result, destroying the losing ad and
 * logging both bids.
 */
package auction

import ads.rewarded2.RewardedAd2
import logging.Logger2
import mediation.ProviderResult
import java.util.logging.Level

/**
 * Picks the winner of the prebid ad and the mediator's result: the higher price wins (the mediator
 * on a tie) and the loser is destroyed; either side stands alone when the other has nothing.
 * [cacheKey] names the ad unit and its custom parameters in the log.
 */
internal class AuctionResultResolver(private val cacheKey: () -> String?, private val log: Logger2) {

    fun resolve(prebid: RewardedAd2?, result: ProviderResult<*>?): Result<RewardedAd2> {
        // A mediator failure, or a success whose ad is not a RewardedAd2, counts as no mediator
        // ad.
        val mediatorAd = (result as? ProviderResult.Success<*>)?.ad as? RewardedAd2
        val winner = when {
            prebid == null -> mediatorAd
            mediatorAd == null -> prebid
            // Only a strictly higher price wins, so prebid 1.2 against mediator 1.2 returns the
            // mediator and destroys the prebid.
            prebid.bid.price > mediatorAd.bid.price -> prebid.also { mediatorAd.destroy() }
            else -> mediatorAd.also { prebid.destroy() }
        }
        if (log.isEnabled) {
            log.logger.log(Level.INFO, "[${cacheKey()}] prebid ${prebid?.bid} vs mediator ${mediatorAd?.bid}: ${winner?.bid}")
        }
        // With no winner, the failure's reason is used, or "No Fill" when the result was null or a
        // success without a usable ad.
        return if (winner != null) Result.success(winner) else Result.failure(Exception((result as? ProviderResult.Failure)?.reason ?: "No Fill"))
    }
}
