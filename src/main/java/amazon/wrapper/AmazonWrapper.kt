/*
 * Suspends until a bid result for one format and slot returns.
 */
package amazon.wrapper

/** The Amazon Publisher Services SDK as the bid loaders ask it for a bid of one slot. */
fun interface AmazonWrapper {
    suspend fun loadBid(format: BidFormat, slotId: String): AdLoadResult
}
