package ads.bid.cache

import app.auction.AdInstance
import bid.BidResult
import bidding.AdResult as LoadResult

/**
 * Checks if this [LoadResult.Success] is better than [winner].
 * Checks based on the following:
 * 1. Higher priority
 * 2. Higher price
 * 3. Earlier timestamp
 *
 * @param winner previous winner (to compare with)
 * @return true if this result should replace [winner]
 */
internal fun <AdT : AdInstance> LoadResult.Success<AdT>.isBetterThan(
    winner: LoadResult.Success<AdT>?
): Boolean {
    // Example: same priority, equal prices by priceEquals, earlier bid time wins.
    val price = this.price
    val priority = this.priority

    // A null winner makes the let yield null, and "!= false" turns that into true, so any result
    // beats no winner.
    return winner?.let {
        val oldPrice = it.price
        val oldPriority = it.priority

        // Priority first; price is compared only on equal priority, bid time only on equal
        // priority and equal price.
        priority > oldPriority ||
                (priority == oldPriority && price.compareTo(oldPrice) > 0) ||
                (priority == oldPriority && BidResult.almostEqual(
                    price,
                    oldPrice
                ) && ad.bid.time < it.ad.bid.time)

    } != false
}
