package pricefloor

/** A price floor: the lowest revenue a next load may win with. */
data class PriceFloor(val value: Double)
