/*
 * value mirrors price, and almostEqual treats 1.0 and 1.0000005 as equal.
 */
package bid

/**
 * A bid's price.
 */
data class BidResult(val price: Double) {
    val value: Double get() = price

    companion object {
        /** Prices less than a millionth apart count as the same. */
        fun almostEqual(first: Double, second: Double) = kotlin.math.abs(first - second) < 1e-6
    }
}
