package app.flow

/** A stored purchase: when it was made and its price. */
data class StoredRevenueRecord(val time: Long, val price: Double)
