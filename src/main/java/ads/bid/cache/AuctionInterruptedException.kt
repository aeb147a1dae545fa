package ads.bid.cache

import java.util.concurrent.CancellationException

/** Cancels the auction when the ad is about to be shown.
 * @param message message of the issue.
 */
internal class AuctionInterruptedException(message: String) : CancellationException(message)
