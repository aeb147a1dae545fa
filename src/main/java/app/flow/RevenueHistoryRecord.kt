package app.flow

import revenue.BidResult

/** An item containing revenue and time of purchase. */
data class RevenueHistoryRecord(val time: Long, val price: BidResult)
