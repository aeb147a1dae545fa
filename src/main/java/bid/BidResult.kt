package bid

/**
 * A bid's price.
 */
data class BidResult(val price: Double)
