/*
 * Picks one ad from a prebid candidate and a mediator load result and returns it wrapped in a
 * Result. Subclasses only fix the ad type. selectWinner reads the Limits from configProvider on
 * every call, so a config change applies to the next auction. When both ads are present the loser
 * is destroyed here, and destroy() is marked @MainThread.
 */
package app.auction

import loadstate.LoadState
import bidding.Limits
import logging.Logger2

internal abstract class AbstractAuction<AdT : AdInstance>(
    private val configProvider: () -> Limits,
    @JvmField
    protected val logger: Logger2
) {

    fun selectWinner(
        prebid: AdT?,
        result: LoadState<AdT>?
    ): Result<AdT> {
        // With the auction off, only the mediator result is used. Loaded succeeds, Error wraps its
        // error, and null or any other state fails with "Unknown error". The prebid ad is not
        // looked at.
        if (!configProvider().isEnabled) {
            return when (result) {
                is LoadState.Error -> {
                    Result.failure(Exception(result.error))
                }

                is LoadState.Loaded -> {
                    Result.success(result.ad)
                }

                else -> {
                    Result.failure(Exception("Unknown error"))
                }
            }
        }

        val adResult = when {
            prebid == null -> {
                val loaded = if (result is LoadState.Loaded) result else null
                logger.i("[PreBidVsMediatorAuction] PreBid null, use Mediator as fallback: $loaded")
                loaded?.ad
            }

            result is LoadState.Loaded -> {
                logger.i("[PreBidVsMediatorAuction] PreBid price: ${prebid.bid.price}, Mediator price: ${result.ad.bid.price}")

                // Strictly greater wins, so a tie goes to the mediator: 1.5 against 1.5 keeps
                // result.ad and destroys the prebid ad.
                if (prebid.bid.price > result.ad.bid.price) {
                    logger.i("[PreBidVsMediatorAuction] PreBid won with result ${prebid.bid.price}")
                    result.ad.destroy()
                    prebid
                } else {
                    logger.i("[PreBidVsMediatorAuction] Mediator won with result ${result.ad.bid.price}")
                    prebid.destroy()
                    result.ad
                }
            }

            else -> {
                logger.i("[PreBidVsMediatorAuction] Mediator null, use PreBid as fallback: $prebid")
                prebid
            }
        }

        // The value is null only when the prebid ad is null and the result is not Loaded.
        return if (adResult != null) Result.success(adResult) else Result.failure(Exception("No Fill"))
    }

}
