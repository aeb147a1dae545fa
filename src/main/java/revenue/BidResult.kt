package revenue

/** An amount of ad revenue. */
data class BidResult(val value: Double)
