/*
 * Declares a start, stop and reset lifecycle, per-placement blocked, tracked and allowed checks,
 * and a flow of Int values.
 */
package interstitial

import kotlinx.coroutines.flow.Flow

interface InterstitialLimiter {
    fun start()
    fun stop()
    fun reset()
    fun isBlocked(placement: String): Boolean
    fun isTracked(placement: String): Boolean
    fun isAllowed(placement: String): Boolean

    val limitFlow: Flow<Int>
}
